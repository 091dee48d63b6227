/*
 * Keeps the views and state of the cover page screen in one place for its activity. The
 * constructor looks up the cover image, skip button, layout, bottom image and first icon by id, so
 * it must run after the activity has set its content view, or each lookup returns null. Other code
 * then reads these views, and shares the ad flags and link strings, through the getters and
 * setters.
 */
package com.solrenia.views.act;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrenia.views.R;
import com.solrenia.views.ui.CoverPageActivity;
import com.solrenia.views.widget.MyImageView;

public class CoverAct {

    private MyImageView mCoverView;
    private ImageView coverBottom;
    private CoverPageActivity context;
    private RelativeLayout coverLayout;
    /**
     * Both flags start false until a caller sets them.
     */
    private boolean haveAdv, clickAdv;
    private ImageView skipAd;
    private ImageView first_icon;

    /**
     * Defaults used until setKey or setpDir replaces them; callers read them back through the
     * getters.
     */
    private String key = "cover_key2";
    private String pDir = "cover_dir2";
    /**
     * These three strings stay null until they are set.
     */
    private String coverName;
    private String news_link;
    private String redirect_id;

    public ImageView getFirst_icon() {
        return first_icon;
    }

    public ImageView getSkipAd() {
        return skipAd;
    }

    public void setSkipAd(ImageView skipAd) {
        this.skipAd = skipAd;
    }


    public CoverAct(CoverPageActivity context) {
        this.context = context;
        mCoverView = (MyImageView) context.findViewById(R.id.cover);
        skipAd = (ImageView) context.findViewById(R.id.skip_ad);
        coverLayout = (RelativeLayout) context.findViewById(R.id.cover_layout);
        coverBottom = (ImageView) context.findViewById(R.id.cover_bottom);
        first_icon = (ImageView) context.findViewById(R.id.first_icon);
    }

    public CoverPageActivity getContext() {
        return context;
    }

    public MyImageView getmCoverView() {
        return mCoverView;
    }

    public RelativeLayout getCoverLayout() {
        return coverLayout;
    }

    public ImageView getCoverBottom() {
        return coverBottom;
    }


    /**
     * Takes a MyImageView but stores it in the ImageView field, so getCoverBottom hands it back
     * typed as ImageView.
     */
    public void setCoverBottom(MyImageView coverBottom) {
        this.coverBottom = coverBottom;
    }

    public boolean isHaveAdv() {
        return haveAdv;
    }

    public void setHaveAdv(boolean haveAdv) {
        this.haveAdv = haveAdv;
    }

    public boolean isClickAdv() {
        return clickAdv;
    }

    public void setClickAdv(boolean clickAdv) {
        this.clickAdv = clickAdv;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getpDir() {
        return pDir;
    }

    public String getCoverName() {
        return coverName;
    }

    public void setCoverName(String coverName) {
        this.coverName = coverName;
    }

    public void setpDir(String pDir) {
        this.pDir = pDir;
    }

    public String getRedirect_id() {
        return redirect_id;
    }

    public void setRedirect_id(String redirect_id) {
        this.redirect_id = redirect_id;
    }

    public String getNews_link() {
        return news_link;
    }

    public void setNews_link(String news_link) {
        this.news_link = news_link;
    }
}
