/*
 * Shows the cover advert loaded from a local file and schedules the move to the home screen. The
 * constructor copies the key, directory, views and activity from CoverAct. getData posts the file
 * action, and its listener stores the Cover and calls showView. showView acts only for a cover
 * inside its time window that is not named "offline". It passes the advert details to CoverAct,
 * loads and fades in the image, records a view for "advert_0" covers, and posts a delayed jump
 * home. setCoverAdvert records a click only for covers that recorded a view.
 */
package com.solrenia.views.controller;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.solrenia.action.file.GetCoverByFile;
import com.solrenia.controller.ActionController;
import com.solrenia.controller.IResultListener;
import com.solrenia.entry.Cover;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.utils.Utils;
import com.solrenia.views.act.CoverAct;
import com.solrenia.views.ui.CoverPageActivity;
import com.solrenia.views.widget.MyImageView;

import java.util.HashMap;
import java.util.Map;

public class CoverFileController {
    private CoverAct act;
    private String key, pDir;
    private Cover cover;
    private MyImageView mCoverView;
    private CoverPageActivity context;

    private boolean isAdvert;

    private ImageView skipAd;

    /**
     * Everything is read from the act once here, so later changes on CoverAct are not seen.
     */
    public CoverFileController(CoverAct act) {
        this.act = act;
        this.key = act.getKey();
        this.pDir = act.getpDir();
        this.mCoverView = act.getmCoverView();
        this.context = act.getContext();
        this.skipAd = act.getSkipAd();
    }

    /**
     * 处理获取数据的逻辑
     */
    public void getData() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("key", key);
        params.put("path_dir", pDir);

        CoverFileResultListener listener = new CoverFileResultListener();
        ActionController.postFile(context, GetCoverByFile.class, params, listener);
    }

    class CoverFileResultListener implements IResultListener {
        @Override
        public void onStart() {
        }

        @Override
        public void onFinish(Map<String, Object> result) {
            cover = (Cover) result.get("detail_by_file");
            showView();
        }

        @Override
        public void onFail(int statusCode) {
        }

        @Override
        public void isHasMoreData(boolean hasMoreData) {
        }
    }

    private void showView() {
        // All three conditions must hold; otherwise nothing is shown and no jump to the home
        // activity is scheduled here.
        if (cover != null && Utils.isShowAd(cover.getStart_time(), cover.getEnd_time()) && !"offline".equals(cover.getName())) {
            act.setHaveAdv(true);
            act.setNews_link(cover.getNews_link());
            act.setRedirect_id(cover.getId());
            act.setCoverName(cover.getName());
            String imgPath = cover.getImage().getUrl();
            // The delay is given in seconds and turned into milliseconds, so "3" becomes 3000. A
            // value that will not parse, or "0", falls back to DELAY_LOAD_TIME, and an empty value
            // leaves a delay of 0.
            long showtimes = 0L;
            if (CheckUtils.isNoEmptyStr(cover.getShowtimes())) {
                try {
                    showtimes = Long.parseLong(cover.getShowtimes()) * 1000L;
                } catch (Exception e) {
                    e.printStackTrace();
                    showtimes = CoverPageActivity.DELAY_LOAD_TIME;
                }
                if (showtimes == 0) {
                    showtimes = CoverPageActivity.DELAY_LOAD_TIME;
                }
            }

            if (CheckUtils.isNoEmptyStr(imgPath)) {
                int sys_height = DeviceParameter.getStatusBarHeight(context);
                MLog.i("FFF sys_height=" + sys_height);
                MLog.i("FFF ScreenHeight()=" + (int) DeviceParameter.getScreenHeight());
                MLog.i("FFF getPhysicalHeight()=" + DeviceParameter.getPhysicalHeight(context));
                MLog.i("FFF getDisplayHeight()=" + DeviceParameter.getDisplayHeight(context, 1));

                MLog.i("FFF getWidth()=" + cover.getImage().getWidth());
                MLog.i("FFF getHeight()=" + cover.getImage().getHeight());
                // The aspect ratio is image width over height, so "720" and "1280" give 0.5625.
                ImageUtils.loadBitmapOnlyWifi(imgPath, mCoverView, false, 0, Float.parseFloat(cover.getImage().getWidth())
                        / Float.parseFloat(cover.getImage().getHeight()));

                // A fade from fully transparent to opaque over 1.5 seconds.
                Animation scaleAnimation = new AlphaAnimation(0.0F, 1.0F);
                scaleAnimation.setDuration(1500L);
                mCoverView.startAnimation(scaleAnimation);

                skipAd.setVisibility(View.VISIBLE);

                // Only the "advert_0" view type is tracked: it sets isAdvert and records a VIEW
                // event with the current time in milliseconds.
                if ("advert_0".equals(cover.getView_type())) {
                    isAdvert = true;
                    StatisticUtils.setAdvertDb("AD", cover.getId(), cover.getName(), "" + System.currentTimeMillis(),
                            "VIEW", "1");
                }
            }

            // When the delay ends, the jump happens only if the act is not already marked as
            // clicked, and the act is then marked clicked so no second jump follows.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (!act.isClickAdv()) {
                        /**Jump to the home activity*/
                        context.intoHomeActivity();
                        act.setClickAdv(true);
                    }
                }
            }, showtimes);
        }
    }

    /**
     * Records a CLICK event only when showView recorded a view for this cover; cover must already
     * be loaded.
     */
    public void setCoverAdvert() {
        if (isAdvert) {
            StatisticUtils.setAdvertDb("AD", cover.getId(), cover.getName(), "" + System.currentTimeMillis(),
                    "CLICK", "1");
        }
    }
}
