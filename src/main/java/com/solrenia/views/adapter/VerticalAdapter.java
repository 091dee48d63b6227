/*
 * Serves newspaper page images to a VerticalViewPager for PaperFragmentAct. setImages stores the
 * Paper list and inflates one blank page view per entry; instantiateItem later fills the view at
 * that position with a themed progress indicator, layout params taken from the activity and a
 * hot-area callback, then attaches it. Tapping a hot area opens NewsDetailActivity for that
 * article unless the activity reports it is scrolling.
 */
package com.solrenia.views.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.solrenia.base.App;
import com.solrenia.entry.Paper;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.views.R;
import com.solrenia.views.act.PaperFragmentAct;
import com.solrenia.views.ui.NewsDetailActivity;
import com.solrenia.views.widget.HotAreaImageView;
import com.solrenia.views.widget.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

public class VerticalAdapter extends VerticalPagerAdapter {

    LayoutInflater inflater;

    /**
     * Parallel to views: entry i is drawn into views.get(i), and setImages builds both from the
     * same size so positions line up.
     */
    List<Paper> images;

    List<View> views;

    FragmentActivity context;

    int[] metrics;

    RelativeLayout.LayoutParams layout;

    PaperFragmentAct act;

    String tagId;

    public VerticalAdapter(PaperFragmentAct act) {
        this.act = act;
        context = act.getContext();
        inflater = LayoutInflater.from(context);
        images = new ArrayList<Paper>();
        views = new ArrayList<View>();
        metrics = act.getMetrics();
        layout = act.getLayout();
    }

    /**
     * Expects container to be a VerticalViewPager; any other view fails the cast.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((VerticalViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // every page is rebuilt when the data set changes
        return -2;
    }

    @Override
    public Object instantiateItem(View container, int position) {

        // Reuses the view prebuilt by setImages, so each visit rebinds the progress drawable and
        // callback on the same instance.
        View view = views.get(position);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.paper_img_progress);
        if (StyleManager.getInstance().isNightMode()) {
            Drawable drawable = App.getInstance().getResources()
                    .getDrawable(R.drawable.drawable_progress_night);
            drawable.setBounds(1, 1, 60, 60);
            progressBar.setIndeterminateDrawable(drawable);
        } else {
            Drawable drawable = App.getInstance().getResources()
                    .getDrawable(R.drawable.drawable_progress);
            drawable.setBounds(1, 1, 60, 60);
            progressBar.setIndeterminateDrawable(drawable);
        }
        HotAreaImageView hotAreaImageView = (HotAreaImageView) view.findViewById(R.id.paper_img);
        hotAreaImageView.setLayoutParams(layout);
        hotAreaImageView.setCallBack(new HotAreaImageView.CallBackAction() {

            @Override
            public void doAction(String id) {
                // Empty ids are ignored, and taps while act.isScroll() is true are dropped.
                if (!CheckUtils.isEmptyStr(id)) {
                    if (!act.isScroll()) {
                        Intent intent = new Intent(context, NewsDetailActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("articleid", id);
                        mBundle.putString("articletype", "7");
                        // tagId is read at tap time, so it reflects the latest setImages call.
                        mBundle.putString("categoryid", tagId);
                        intent.putExtras(mBundle);
                        context.startActivity(intent);
                        context.overridePendingTransition(R.anim.common_in_from_right,
                                R.anim.common_out_to_left);
                    }
                }

            }

            @Override
            public void setLoadingVisiable(int visibility) {
                progressBar.setVisibility(visibility);

            }
        });
        hotAreaImageView.setPdfImage(images.get(position), "", metrics[0]);
        ((VerticalViewPager) container).addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setImages(List<Paper> images, String tagId) {
        this.tagId = tagId;
        this.images = images;
        // Each call replaces both lists with fresh views, discarding earlier pages; the new views
        // stay blank until instantiateItem binds them.
        this.views = new ArrayList<View>();

        int size = images.size();
        for (int i = 0; i < size; i++) {
            View view = inflater.inflate(R.layout.paper_img_item, null);
            views.add(view);
        }
    }
}
