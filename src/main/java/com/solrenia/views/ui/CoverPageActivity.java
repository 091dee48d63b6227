/*
 * Splash screen shown at launch. It gets the cover views from CoverAct, starts statistics polling,
 * and after DELAY_LOAD_TIME fetches cover data through CoverFileController, moving on at once if
 * CoverAct reports no advert. intoHomeActivity navigates at most once, whether it is reached from
 * the timer, the skip button or onResume. It opens HomeActivity when this is not a first install
 * and the guide has already been shown, and GuidePageActivity otherwise. CoverAct's haveAdv and
 * clickAdv flags decide whether cover taps open the advert and whether returning here moves on.
 */
package com.solrenia.views.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.solrenia.constants.MASBuilder;
import com.solrenia.manager.SystemManager;
import com.solrenia.service.StatisticsService;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.PollingUtils;
import com.solrenia.utils.PreferenceNoClearUtils;
import com.solrenia.utils.PreferenceUtils;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;
import com.solrenia.views.act.CoverAct;
import com.solrenia.views.adapter.template.BaseTypeAdvert4Template;
import com.solrenia.views.adapter.template.BaseTypeFocusImgTemplate;
import com.solrenia.views.controller.CoverFileController;
import com.solrenia.views.listener.DetailsDispatcher;

import java.util.HashMap;

public class CoverPageActivity extends BaseActivity {
    // 每次启动时，加载的时间长短
    public static long DELAY_LOAD_TIME = 1000;
    private ImageView mCoverView;
    private ImageView skipAd;
    private ImageView coverBottom;
    /**
     * Set by the first navigation so that later triggers do nothing.
     */
    private boolean isIntent = false;
    private CoverFileController controller;
    private CoverAct act;
    private boolean firstInstall;
    private ImageView first_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useCustomTheme = false;// 不使用主题
        super.onCreate(savedInstanceState);
        MASBuilder.start("COVER_PAGE_INIT");

        setContentView(R.layout.coverpage);

        // An exception here is logged and skips the remaining steps, including the timer that
        // leads onward.
        try {
            // 检测应用是不是第一次被启动
            firstInstall = SystemManager.isFirstInstall(getApplicationContext());
            act = new CoverAct(this);
            initViews();
            setListener();
            intent();
            StatisticUtils.setLaunchDb("DEFAULT");
            PollingUtils.startPollingService(this, 0,
                    StatisticsService.class,
                    "com.solrenia.service.StatisticsService");
        } catch (Exception e) {
            e.printStackTrace();
        }
        MASBuilder.stop("COVER_PAGE_INIT");

        // Static advert template flags are reset on every launch.
        BaseTypeAdvert4Template.NOANIMATION = false;
        // 初始化广告条的计数
        BaseTypeFocusImgTemplate.isDo = false;
        BaseTypeAdvert4Template.isNewsHasFocus = false;

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Releases the cover images held by CoverAct once the screen is destroyed.
        ImageUtils.recycleImageViewBitMap(act.getCoverBottom());
        ImageUtils.releaseImage(act.getmCoverView());

        System.gc();
    }

    private void initViews() {
        mCoverView = act.getmCoverView();
        skipAd = act.getSkipAd();
        coverBottom = act.getCoverBottom();
        first_icon = act.getFirst_icon();

        PreferenceUtils.getIntPreference(
                "first_publish" + CommonUtils.getCurrentVersionCode(), 0,
                this);

        if (first_icon != null) {
            first_icon.setVisibility(View.GONE);
        }

        // 获取屏幕高度
        DeviceParameter.initDisplayHeight(this);

    }

    // 跳转到首页
    private void intent() {
        // 1秒后跳到主页
        new Handler().postDelayed(new Runnable() {
            public void run() {
                getData();
                // Checked right after getData returns; with an advert, moving on is left to the
                // skip button, a click or onResume.
                if (!act.isHaveAdv()) {
                    intoHomeActivity();
                }
            }
        }, DELAY_LOAD_TIME);
    }

    /**
     * descript 请求数据
     */
    private void getData() {
        // Created once and reused on later calls.
        if (controller == null) {
            controller = new CoverFileController(act);
        }
        controller.getData();
    }

    private void setListener() {
        mCoverView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A tap opens the advert only when one is present, it has not already been
                // clicked, and its link is non-empty.
                if (act.isHaveAdv() && !act.isClickAdv()) {
                    /** 点击广告到详情 */
                    if (!CheckUtils.isEmptyStr(act.getNews_link())) {
                        controller.setCoverAdvert();
                        clickIntent();
                    }
                }
            }
        });

        skipAd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Marks the advert as clicked so that later cover taps are ignored.
                if (!act.isClickAdv()) {
                    intoHomeActivity();
                    act.setClickAdv(true);
                }
            }
        });
    }

    public void intoHomeActivity() {
        try {
            if (!isIntent) {
                isIntent = true;
                // guide_code is kept in preferences that are not cleared. It is saved as 1 before
                // the guide opens, so a later launch that is not a first install goes straight
                // home; a first install sees the guide even when the code is 1.
                int guide_code = PreferenceNoClearUtils.getIntPreference(
                        "guide_code", 0, this);
                // 如果不是第一次安装，并且引导页完成指示位置1，
                // 说明已经展示过引导页，不需要展示引导页
                if (!firstInstall && guide_code == 1) {

                    Intent intent = new Intent(this, HomeActivity.class);
                    startActivity(intent);
                    // 设置切换动画，从右边进入，左边退出
                    overridePendingTransition(R.anim.in_from_right,
                            R.anim.out_to_left);
                    finish();
                } else {

                    Intent intent = new Intent(getApplicationContext(),
                            GuidePageActivity.class);
                    // 保存引导页面完成状态
                    PreferenceNoClearUtils
                            .saveIntPreference("guide_code", 1);
                    startActivity(intent);
                    // 设置切换动画，从右边进入，左边退出
                    overridePendingTransition(R.anim.in_from_right,
                            R.anim.out_to_left);
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 点击广告跳转
     */
    private void clickIntent() {
        int type = 0;
        HashMap<String, String> extension = new HashMap<>();
        extension.put("id", act.getRedirect_id());
        extension.put("title", act.getCoverName());
        type = DetailsDispatcher.doJump(act.getContext(), "0",
                act.getNews_link(), "", "", extension);

        // 这几种跳转类型允许再次点击
        if (type == 0 || type == 11 || type == 10) {
            act.setClickAdv(false);
        } else {
            // 点击之后不允许再点击
            act.setClickAdv(true);
        }

    }

    @Override
    protected void back() {
        try {
            // Sets both advert flags and stops polling. Errors are ignored so that super.back
            // always runs.
            act.setClickAdv(true);
            act.setHaveAdv(true);
            StatisticUtils.setQuitDb("QUIT");
            PollingUtils.stopPollingService(this,
                    StatisticsService.class,
                    "com.solrenia.service.StatisticsService");
        } catch (Exception e) {

        }
        super.back();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // After an advert jump has locked clickAdv, returning to this screen moves on to home.
        if (act.isHaveAdv() && act.isClickAdv()) {
            intoHomeActivity();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The bottom cover image is released whenever the screen stops.
        ImageUtils.releaseImage(coverBottom);
    }

}
