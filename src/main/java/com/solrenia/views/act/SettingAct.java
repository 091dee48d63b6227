/*
 * Supplies the settings screen's widgets to the activity and paints its toggle and text styles for
 * day or night mode. The constructor looks up the views in the activity's layout, and the getters
 * hand them back so the activity can attach click handlers and fill in values. The styling methods
 * read StyleManager's night-mode flag on every call and never cache it. Calling them again after
 * the theme changes therefore repaints with the new drawables. The two toggle methods also read
 * the stored preference through SettingManager, so they should be re-run after that preference is
 * written.
 */
package com.solrenia.views.act;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.manager.SettingManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.views.R;
import com.solrenia.views.ui.SettingActivity;
import com.solrenia.views.widget.DisableScrollGridView;

/**
 * 功能：设置页面的颜色
 */
public class SettingAct {

    private String downLoadUrl;
    /**
     * The owning activity, used for the inflater, the view lookups, preference reads and drawable
     * lookups in the toggle methods.
     */
    private SettingActivity context;
    private LayoutInflater mInflater;

    private ScrollView mScrollView;

    private RelativeLayout mContentSize;
    private TextView mTv_size;
    private TextView mFontSizeTv;
    private View mSp1;

    private RelativeLayout mPushLayout;
    private TextView mTv_push;
    private ImageView mPushImg;
    private View mDpl1;


    private RelativeLayout mOnlyWifiDownload;
    private TextView mTv_wifi;
    private ImageView mSwitchWifiImg;
    private View mSp10;
    private View mDpl15;

    private RelativeLayout mRecommend;
    private TextView mTv_recommend;
    private View mSp5;
    private View mSp9;
    private DisableScrollGridView mRecommend_gdv;

    private RelativeLayout mClearCache;
    private ImageView mImg_go1;
    private TextView mTv_clear;
    private TextView mCache_size;
    private View mDpl2;
    private View mSp6;
    private ProgressDialog dialog;

    private RelativeLayout mUpdate;
    private TextView mTv_update;
    private TextView mVersion_code;


    private View mSp15;

    private RelativeLayout mFeedback;
    private ImageView mImg_go4;
    private TextView mTv_feed_back;
    private RelativeLayout mAbout;
    private TextView mTv_about;


    /**
     * findViewById only finds these ids once the activity's content view holds them, so build this
     * object after the layout is set or every bound field is null.
     */
    public SettingAct(SettingActivity settingActivity) {
        context = settingActivity;

        // The inflater comes from the activity rather than App, so it carries the activity's
        // theme; callers get it back through getmInflater.
        mInflater = context.getLayoutInflater();

        // bindViews must run before setStyle or any styling call, since those methods dereference
        // the bound fields.
        bindViews(settingActivity);
        setStyle();
    }

    public void setStyle() {

    }

    /**
     * Each field is matched to an id in the activity's current layout; an id absent from that
     * layout leaves its field null, and a later call on it throws.
     */
    private void bindViews(SettingActivity settingActivity) {
        mScrollView = settingActivity.findViewById(R.id.scrollView);

        mContentSize = settingActivity.findViewById(R.id.contentSize);
        mTv_size = settingActivity.findViewById(R.id.tv_size);
        mFontSizeTv = settingActivity.findViewById(R.id.fontSizeTv);

        mPushLayout = settingActivity.findViewById(R.id.pushLayout);
        mTv_push = settingActivity.findViewById(R.id.tv_push);
        mPushImg = settingActivity.findViewById(R.id.pushImg);


        mOnlyWifiDownload = settingActivity.findViewById(R.id.onlyWifiDownload);
        mTv_wifi = settingActivity.findViewById(R.id.tv_wifi);
        mSwitchWifiImg = settingActivity.findViewById(R.id.switchWifiImg);


        mClearCache = settingActivity.findViewById(R.id.clearCache);
        mTv_clear = settingActivity.findViewById(R.id.tv_clear);
        mCache_size = settingActivity.findViewById(R.id.cache_size);


        mUpdate = settingActivity.findViewById(R.id.update);
        mTv_update = settingActivity.findViewById(R.id.tv_update);
        mVersion_code = settingActivity.findViewById(R.id.version_code);


        mFeedback = settingActivity.findViewById(R.id.feedback);
        mTv_feed_back = settingActivity.findViewById(R.id.tv_feed_back);


        mAbout = settingActivity.findViewById(R.id.about);
        mTv_about = settingActivity.findViewById(R.id.tv_about);

        mRecommend = settingActivity.findViewById(R.id.recommend);
        mTv_recommend = settingActivity.findViewById(R.id.tv_recommend);
        mRecommend_gdv = settingActivity.findViewById(R.id.recommend_gdv);


    }

    /**
     * Four outcomes from two flags. For example, night mode on with Wi-Fi-only download enabled
     * gives on_night, and day mode with it disabled gives off. Re-run it after the preference is
     * toggled so the switch image matches the stored value.
     */
    public void setWifiDownloadImgState() {
        boolean isWifiImg = SettingManager.getWifiDownloadImage(context);
        if (StyleManager.getInstance().isNightMode()) {
            if (isWifiImg) {
                mSwitchWifiImg
                        .setImageDrawable(context.getResources().getDrawable(R.drawable.on_night));
            } else {
                mSwitchWifiImg
                        .setImageDrawable(context.getResources().getDrawable(R.drawable.off_night));
            }
        } else {
            if (isWifiImg) {
                mSwitchWifiImg
                        .setImageDrawable(context.getResources().getDrawable(R.drawable.on));
            } else {
                mSwitchWifiImg
                        .setImageDrawable(context.getResources().getDrawable(R.drawable.off));
            }
        }
    }

    /**
     * Mirrors setWifiDownloadImgState but reads the push preference and paints mPushImg with the
     * same on/off and night drawables.
     */
    public void setOpenPushState() {
        boolean isOpenPush = SettingManager.getPushEnabled(context);
        if (StyleManager.getInstance().isNightMode()) {
            if (isOpenPush) {
                mPushImg.setImageDrawable(context.getResources().getDrawable(R.drawable.on_night));
            } else {
                mPushImg.setImageDrawable(context.getResources().getDrawable(R.drawable.off_night));
            }
        } else {
            if (isOpenPush) {
                mPushImg.setImageDrawable(context.getResources().getDrawable(R.drawable.on));
            } else {
                mPushImg.setImageDrawable(context.getResources().getDrawable(R.drawable.off));
            }
        }
    }


    /**
     * Colors come from App's resources, not the activity's, so they resolve against the
     * application context.
     */
    private void setLeftTextColor(TextView tv) {
        if (StyleManager.getInstance().isNightMode()) {
            tv.setTextColor(App.getInstance().getResources().getColor(
                    R.color.night_setting_text_color));
        } else {
            tv.setTextColor(App.getInstance().getResources().getColor(R.color.setting_text_color));
        }
    }

    /**
     * In night mode the color is parsed from a literal hex string on each call instead of a color
     * resource. In day mode it uses the same resource as setLeftTextColor.
     */
    private void setRightTextColor(TextView tv) {
        if (StyleManager.getInstance().isNightMode()) {
            tv.setTextColor(Color.parseColor("#87a7b7"));
        } else {
            tv.setTextColor(App.getInstance().getResources().getColor(R.color.setting_text_color));
        }
    }

    /**
     * Sets a separator line's background to the comment-list line drawable that matches the
     * current mode.
     */
    private void setSpLineColor(View view) {
        if (StyleManager.getInstance().isNightMode()) {
            view.setBackgroundResource(R.drawable.comment_list_line_night);
        } else {
            view.setBackgroundResource(R.drawable.comment_list_line);
        }
    }

    /**
     * Unlike setSpLineColor, the day branch uses the plain white drawable and the night branch
     * uses the setting item's normal night background.
     */
    private void setDpLineColor(View view) {
        if (StyleManager.getInstance().isNightMode()) {
            view.setBackgroundResource(R.drawable.setting_item_bg_nor_night);
        } else {
            view.setBackgroundResource(R.drawable.white);
        }
    }

    private void setRightImage(ImageView img) {
        if (StyleManager.getInstance().isNightMode()) {
            img.setImageResource(R.drawable.setting_enter_night);
        } else {
            img.setImageResource(R.drawable.setting_enter);
        }
    }

    /**
     * Gives a row a flat background per mode. setPressItemBackground swaps in the setting item
     * drawables instead.
     */
    private void setItemBackground(View view) {
        if (StyleManager.getInstance().isNightMode()) {
            view.setBackgroundResource(R.drawable.bg_night_p2);
        } else {
            view.setBackgroundResource(R.drawable.white);
        }

    }

    private void setPressItemBackground(View view) {
        if (StyleManager.getInstance().isNightMode()) {
            view.setBackgroundResource(R.drawable.setting_item_bg_night);
        } else {
            view.setBackgroundResource(R.drawable.setting_item_bg);
        }
    }

    /**
     * Changes both the radio's button drawable and its text color, so one call restyles the whole
     * control for the current mode.
     */
    private void setRadioButtonColor(RadioButton radioButton) {
        if (StyleManager.getInstance().isNightMode()) {
            radioButton.setButtonDrawable(App.getInstance().getResources()
                    .getDrawable(R.drawable.download_count_night));
            radioButton.setTextColor(App.getInstance().getResources()
                    .getColor(R.color.night_setting_text_color));
        } else {
            radioButton.setButtonDrawable(App.getInstance().getResources()
                    .getDrawable(R.drawable.download_count));
            radioButton.setTextColor(App.getInstance().getResources()
                    .getColor(R.color.setting_text_color));
        }
    }

    /**
     * These getters return the views bound once in bindViews without looking them up again, so
     * they are only valid while this activity's layout is in place.
     */
    public SettingActivity getContext() {
        return context;
    }

    public LayoutInflater getmInflater() {
        return mInflater;
    }

    public RelativeLayout getmClearCache() {
        return mClearCache;
    }

    public RelativeLayout getmContentSize() {
        return mContentSize;
    }

    public RelativeLayout getmFeedback() {
        return mFeedback;
    }

    public RelativeLayout getmUpdate() {
        return mUpdate;
    }

    public RelativeLayout getmAbout() {
        return mAbout;
    }

    public ImageView getmSwitchWifiImg() {
        return mSwitchWifiImg;
    }

    public TextView getmFontSizeTv() {
        return mFontSizeTv;
    }

    public TextView getmCache_size() {
        return mCache_size;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public ProgressDialog getDialog() {
        return dialog;
    }

    public TextView getVersion_code() {
        return mVersion_code;
    }

    public ImageView getmPushImg() {
        return mPushImg;
    }

    public RelativeLayout getmRecommend() {
        return mRecommend;
    }

    public DisableScrollGridView getmRecommend_gdv() {
        return mRecommend_gdv;
    }
}
