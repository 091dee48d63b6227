/*
 * Shows a list of asks with a floating add button that opens AskEditStep1Activity. The base
 * fragment builds the parent view and the list, and onShowView colors the button for day or night
 * style and wires its click. animateAddAskView slides the button left by its title's width plus
 * 10dp. A static flag lets the delayed animation play only once while the class stays loaded;
 * later instances jump straight to the slid position.
 */
package com.solrenia.views.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrenia.manager.StyleManager;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.utils.MLog;
import com.solrenia.views.R;
import com.solrenia.views.adapter.AskListAdapter;
import com.solrenia.views.controller.AskListResultFileController;
import com.solrenia.views.controller.AskListResultMoreController;
import com.solrenia.views.controller.AskListResultWebController;
import com.solrenia.views.controller.BaseListController;
import com.solrenia.views.ui.ask.AskEditStep1Activity;

public class AskListFragment extends BaseListFragment implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance: once any instance has scheduled the slide, later
     * instances set the offset directly instead of animating.
     */
    private static boolean haveShownAddAskView = false;
    private View addAsk = null;
    /**
     * Per instance; true once this instance has scheduled the animated slide, so a later call here
     * does not also apply setX on top of the animation's kept offset.
     */
    private boolean isAnimate = false;

    @Override
    public void onShowView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        addAsk = parent.findViewById(R.id.add_ask);
        // The button's background must be a GradientDrawable or this cast throws; its fill color
        // is chosen by the current night mode.
        GradientDrawable gradientDrawable = (GradientDrawable) addAsk.getBackground();
        if (StyleManager.getInstance().isNightMode()) {
            gradientDrawable.setColor(Color.parseColor("#ccea6969"));
        } else {
            gradientDrawable.setColor(Color.parseColor("#cccc3333"));
        }
        addAsk.setVisibility(View.VISIBLE);
        addAsk.setOnClickListener(this);
    }

    public void animateAddAskView() {
        if (getActivity() != null && addAsk != null) {
            if (haveShownAddAskView) {
                if (!isAnimate) {
                    // Posting waits until the view is laid out, so title.getWidth() is measured
                    // rather than 0. Example: a title 200px wide plus 10dp at density 2 (20px)
                    // gives x = -220.
                    addAsk.post(new Runnable() {
                        @Override
                        public void run() {
                            TextView title = (TextView) addAsk.findViewById(R.id.add_task_title);
                            addAsk.setX(-(title.getWidth() + DeviceParameter.dip2px(getActivity(), 10)));
                        }
                    });
                }
            } else {
                haveShownAddAskView = true;
                isAnimate = true;
                // The slide starts 5000 ms later and lasts 500 ms; setFillAfter keeps the button
                // at its end offset instead of snapping back.
                addAsk.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached during the delay, and dip2px would
                        // then get a null activity.
                        if (getActivity() == null) {
                            return;
                        }
                        TextView title = (TextView) addAsk.findViewById(R.id.add_task_title);
                        TranslateAnimation translateAnimation = new TranslateAnimation(0, -(title.getWidth() + DeviceParameter.dip2px(getActivity(), 10)), 0, 0);
                        translateAnimation.setDuration(500);
                        translateAnimation.setFillAfter(true);
                        addAsk.startAnimation(translateAnimation);
                    }
                }, 5 * 1000);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MLog.i("ASK onDestroy");
    }

    @Override
    public void onDestroyView() {
        MLog.i("ASK onDestroyView");
        addAsk.setVisibility(View.GONE);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_ask:
                startActivity(new Intent(getActivity(), AskEditStep1Activity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void OnStyleChange() {
        super.OnStyleChange();
        // Redraws the rows, then restyles the list and this fragment through base-class helpers;
        // the button color set in onShowView is not changed here.
        adapter.notifyDataSetChanged();
        setListview();
        changeLocalStyle();
    }

    @Override
    public BaseAdapter configAdapter() {
        return new AskListAdapter(getActivity());
    }

    @Override
    public void getData() {

    }

    @Override
    public void getRefreshData() {

    }

    @Override
    public void getMoreData() {

    }

    @Override
    public void getFileData() {

    }

    @Override
    public BaseListController configRefreshController() {
        return new AskListResultWebController(this);
    }

    @Override
    public BaseListController configFileController() {
        return new AskListResultFileController(this);
    }

    @Override
    public BaseListController configMoreController() {
        return new AskListResultMoreController(this);
    }
}
