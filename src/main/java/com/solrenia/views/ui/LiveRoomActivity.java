/*
 * Drives a detail screen for a live broadcast or an interview. The screen has a header with a
 * title image or video, a pager of guests, an introduction, a status badge and a participant
 * count, and below it a three-tab ViewPager of fragments. onCreate seeds the status and the count
 * from intent extras or from DataCountsUtils. doGetDetailResponse then fills the header, records
 * the current article in LiveDataUtils, attaches the fragment adapter and starts tab 0. Each tab
 * change runs moveTab for styling and changeState, which stops the other fragments' polling and
 * refreshes the chosen one. UIManager callbacks refresh the count and status, liveState gates
 * commenting, and back() stops every fragment and the status polling before forward().
 */
package com.solrenia.views.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.solrenia.base.App;
import com.solrenia.entry.Guest;
import com.solrenia.entry.Media;
import com.solrenia.entry.Result;
import com.solrenia.http.NetCallBack;
import com.solrenia.manager.NewsDetailManager;
import com.solrenia.manager.UIManager;
import com.solrenia.manager.comment.CommentDataUtils;
import com.solrenia.manager.datacounts.DataCountsUtils;
import com.solrenia.manager.live.LiveDataUtils;
import com.solrenia.manager.praise.PraiseDataUtils;
import com.solrenia.utils.AnimUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.utils.ToastUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.LiveGuestAdapter;
import com.solrenia.views.fragment.BaseLiveFragment;
import com.solrenia.views.fragment.ChatRoomFragment;
import com.solrenia.views.fragment.LiveRoomFragment;
import com.solrenia.views.fragment.RankRoomFragment;
import com.solrenia.views.listener.OnPreClickListener;
import com.solrenia.views.widget.CollectView;
import com.solrenia.views.widget.LiveMediaView;
import com.solrenia.views.widget.ProPullScrollView;
import com.solrenia.views.widget.RoundImageView;
import com.solrenia.views.widget.ShareButton;

import java.util.HashMap;
import java.util.List;

/**
 * Takes clicks from its own tab, expand, guest and bottom-bar views, refresh callbacks from
 * UIManager, and guest taps from LiveGuestAdapter; detail, articleId, articleType, inflater and
 * isNightMode are inherited from DetailActivity.
 */
public class LiveRoomActivity extends DetailActivity implements View.OnClickListener, UIManager.OnUIChangeListener, LiveGuestAdapter.GuestClickCallBack {
    public static final int COMMENT_EDIT_REQUEST_CODE = 10001;
    public static final int COMMENT_EDIT_RESPONSE_CODE = 1001;

    private RelativeLayout headerLayout;
    private ImageView titleImg;
    private TextView tvTitle;
    private TextView tvCount;
    private TextView tvDesc;
    private TextView tvLiveStatus;
    private ImageView liveIcon;
    private FrameLayout guestLayout;
    private ViewPager guestPager;
    private LinearLayout indicatorLayout;
    private RelativeLayout commentLayout;
    private RelativeLayout guestDescLayout;
    private RoundImageView guestHeader;
    private TextView guestName;
    private TextView guestDesc;
    private ImageView guestDel;
    private TextView mGood_num;
    private ViewPager pager;
    private LiveRoomPagerAdapter pagerAdapter;
    private TextView tvLiveRoom;
    private TextView tvChat;
    private TextView tvRank;
    private ImageView btnBack;
    private ShareButton btnShare;
    private CollectView btnCollect;
    private LinearLayout arrowLiveLayout;
    private LinearLayout arrowChatLayout;
    private LinearLayout arrowRankLayout;
    /**
     * Index of the selected tab: 0 live, 1 chat or hot, 2 rank or answer. Only moveTab writes it,
     * from the page-change listener; onClick reads it so a tap on the current tab does nothing.
     */
    private int mCurrentTab = 0;
    private ImageView btnExpend;
    private ProPullScrollView proScrollView;
    private RelativeLayout proTopLayout;
    /**
     * Kept in step by the scroll view's state listener: true after onShowHalf or onShowAll, false
     * after onHide. onClick uses it to choose between hide and showHalf.
     */
    private boolean isExpended = false;
    private LiveMediaView mediaView;
    private LiveGuestAdapter guestAdapter;
    private LiveRoomFragment liveFragment;
    private ChatRoomFragment chatFragment;
    private RankRoomFragment rankFragment;
    /**
     * Highest participant count seen so far; setParticipation only ever raises it.
     */
    private int particNum;
    /**
     * True from onResume until onStop or back(); doGetDetailResponse attaches the tab pager only
     * while it is true.
     */
    private boolean isAlive = false;
    /**
     * Set true in onResume and false in onDestroy; this class does not read it itself, but exposes
     * it through isCanPolling and setCanPolling.
     */
    private boolean isCanPolling = false;//top poll
    /**
     * comment() reads this: states 1 and 3 show a toast instead of opening the editor. Because it
     * starts at 1, commenting stays blocked until setLiveState sees a status containing the
     * character 中.
     */
    private int liveState = 1; // 1: pre ,2: in , 3:end

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setParticipation and setLiveState below touch tvCount, tvLiveStatus and commentLayout,
        // which are assigned in getCenterView and getBottomView, so both must have run by the time
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        MLog.i("LIVE  onCreate()");
        // Registers this screen so UIManager can call onUIChange, and registers it with
        // LiveDataUtils as well.
        UIManager.getInstance().registerUI(this, this);
        LiveDataUtils.getInstance().register(this);

        // With extras status "2" and partin "35", the count becomes 35 and the badge text comes
        // from DataCountsUtils for status 2. partin is parsed first, so a missing or non-numeric
        // partin throws before either value is applied, and the empty catch leaves both untouched.
        // Without a status extra, the values cached for articleId are used instead.
        try {
            String initstatus = getIntent().getStringExtra("status");
            String partinCount = getIntent().getStringExtra("partin");
            if (CheckUtils.isNoEmptyStr(initstatus)) {
                int count = Integer.parseInt(partinCount);
                int num = Integer.parseInt(initstatus);
                setParticipation(count);
                String status = DataCountsUtils.getInstance().getLiveStringStatus(num);
                setLiveState(status);
            } else {
                setLiveState(DataCountsUtils.getInstance().getLiveStringStatus(articleId));
                setParticipation(DataCountsUtils.getInstance().getJoinCount(articleId));
            }
        } catch (Exception e) {

        }
        // Records the view of the live tab, since that tab is the one shown first.
        StatisticUtils.setClickDb("INTERVIEW_LIVE_TAB");

    }

    @Override
    public void onClick(View v) {
        // Each tab button only moves the pager; the page-change listener then does the styling and
        // the fragment start and stop. Note the mapping: new_sort is page 0, hot_sort is page 1
        // and rank_sort is page 2.
        switch (v.getId()) {
            case R.id.text_detail_back:
                back();
                break;

            case R.id.live_room_hot_sort:
                if (mCurrentTab != 1)
                    pager.setCurrentItem(1);
                break;

            case R.id.live_room_new_sort:
                if (mCurrentTab != 0)
                    pager.setCurrentItem(0);
                break;

            case R.id.live_room_rank_sort:
                if (mCurrentTab != 2)
                    pager.setCurrentItem(2);
                break;

            // Only asks the scroll view to change; isExpended and the button's visibility are
            // updated later by the state listener.
            case R.id.live_room_expand:
                if (isExpended)
                    proScrollView.hide();
                else
                    proScrollView.showHalf();
                break;
            // Closes the guest description overlay that guestItemClick opened.
            case R.id.guest_del:
                guestDescLayout.setVisibility(View.GONE);
                break;
            // Waits until the detail has loaded. Empty ids open a top-level comment, and comment()
            // still checks liveState before opening the editor.
            case R.id.comment_edit_layout:
                if (detail != null)

                    comment("", "", "", "");
                break;
        }
    }

    /**
     * 当前页面跳转逻辑
     */
    @Override
    protected void back() {
        // Clearing isAlive first means a detail response that arrives late will not attach the
        // pager. Each running fragment is stopped with stopLive(false), then the status polling;
        // any exception is only printed, and because forward() sits outside the try it always
        // runs.
        isAlive = false;
        // live stop polling
        try {
            MLog.s("Live:: liveFragment.isRunning" + (liveFragment != null && liveFragment.isRunning()));
            if (liveFragment != null && liveFragment.isRunning()) {
                liveFragment.stopLive(false);
            }
            if (chatFragment != null && chatFragment.isRunning()) {
                chatFragment.stopLive(false);
            }

            if (rankFragment != null && rankFragment.isRunning()) {
                rankFragment.stopLive(false);
            }
            // 停止 状态轮询
            LiveDataUtils.getInstance().stopStatusService(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        forward();
    }

    @Override
    protected void next() {

    }

    public boolean isActivityAlive() {
        return isAlive;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The video is resumed only when the media view is showing, which happens only when the
        // detail held a video source.
        isAlive = true;
        isCanPolling = true;
        if (mediaView.getVisibility() == View.VISIBLE)
            mediaView.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Also cleared in onStop, so a detail response that arrives while the screen is hidden
        // skips attaching the pager.
        isAlive = false;
        if (mediaView.getVisibility() == View.VISIBLE)
            mediaView.pause();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaView.getVisibility() == View.VISIBLE)
            mediaView.pause();
    }

    @Override
    protected void onDestroy() {
        // Stops the video and resets the shared live status in LiveDataUtils before the superclass
        // tears the screen down.
        if (mediaView.getVisibility() == View.VISIBLE)
            mediaView.stop();
        LiveDataUtils.setCurLiveStatus(0); // default
        isCanPolling = false;
        super.onDestroy();
    }

    @Override
    protected View getCenterView() {
        // Inflates the night or day layout and binds the header, guest and tab views. The tabs
        // stay disabled and the adapter stays unattached until doGetDetailResponse has a detail.
        View centerView = null;
        if (isNightMode) {
            centerView = inflater.inflate(R.layout.live_room_layout_night, null);
        } else {
            centerView = inflater.inflate(R.layout.live_room_layout, null);
        }
        headerLayout = (RelativeLayout) centerView.findViewById(R.id.live_room_title_layout);
        titleImg = (ImageView) centerView.findViewById(R.id.live_room_iv);
        tvTitle = (TextView) centerView.findViewById(R.id.live_room_titleTv);
        tvCount = (TextView) centerView.findViewById(R.id.live_room_participation);
        tvDesc = (TextView) centerView.findViewById(R.id.live_room_desc);
        tvLiveStatus = (TextView) centerView.findViewById(R.id.live_room_status);
        mediaView = (LiveMediaView) centerView.findViewById(R.id.live_room_video_layout);
        liveIcon = (ImageView) centerView.findViewById(R.id.live_icon);
        guestLayout = (FrameLayout) centerView.findViewById(R.id.live_guest_layout);
        indicatorLayout = (LinearLayout) centerView.findViewById(R.id.viewgroup);
        guestDescLayout = (RelativeLayout) centerView.findViewById(R.id.live_guest_desc_layout);
        guestHeader = (RoundImageView) centerView.findViewById(R.id.guest_pic);
        guestName = (TextView) centerView.findViewById(R.id.guest_name);
        guestDesc = (TextView) centerView.findViewById(R.id.guest_desc);
        guestDel = (ImageView) centerView.findViewById(R.id.guest_del);
        guestDel.setOnClickListener(this);
        guestPager = (ViewPager) centerView.findViewById(R.id.live_room_top_guest);
        // The adapter is given indicatorLayout for its dots. The listener that recolours those
        // dots is added later, and only when the guest list is not empty.
        guestAdapter = new LiveGuestAdapter(this, inflater, indicatorLayout);
        guestAdapter.setCallBack(this);
        guestPager.setAdapter(guestAdapter);

        tvLiveRoom = (TextView) centerView.findViewById(R.id.live_room_new_sort);
        tvLiveRoom.setEnabled(false);
        tvLiveRoom.setOnClickListener(this);

        tvChat = (TextView) centerView.findViewById(R.id.live_room_hot_sort);
        tvChat.setEnabled(false);
        tvChat.setOnClickListener(this);


        tvRank = (TextView) centerView.findViewById(R.id.live_room_rank_sort);
        tvRank.setEnabled(false);
        tvRank.setOnClickListener(this);
        // Only the articleType "live" gets the chat and rank labels; every other type gets the hot
        // and answer labels.
        if ("live".equals(articleType)) {
            tvChat.setText(R.string.live_chat);
            tvRank.setText(R.string.live_rank);
        } else {
            tvChat.setText(R.string.interview_hot);
            tvRank.setText(R.string.interview_answer);
        }

        proTopLayout = (RelativeLayout) centerView.findViewById(R.id.live_room_title);
        arrowLiveLayout = (LinearLayout) centerView.findViewById(R.id.live_room_comment_arrow_1);
        arrowChatLayout = (LinearLayout) centerView.findViewById(R.id.live_room_comment_arrow_2);
        arrowRankLayout = (LinearLayout) centerView.findViewById(R.id.live_room_comment_arrow_3);
        btnExpend = (ImageView) centerView.findViewById(R.id.live_room_expand);
        btnExpend.setOnClickListener(this);
        proScrollView = (ProPullScrollView) centerView.findViewById(R.id.live_room_pro_pull_scroll_view);
        proScrollView.setView_bar(centerView.findViewById(R.id.live_room_sort_layout));

        pager = (ViewPager) centerView.findViewById(R.id.live_room_pager);
        // Created here but attached to the pager only in doGetDetailResponse, so no fragment
        // exists before the detail arrives.
        pagerAdapter = new LiveRoomPagerAdapter(getSupportFragmentManager());
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // moveTab runs before changeState. Tab 0 restores the gesture detector through
                // openGesture, and tabs 1 and 2 set it to null. The guest pager listener writes
                // the same field, so whichever pager fires last decides its value.
                moveTab(position);
                // 各TAB的切换，下拉刷新
                changeState(position);
                if (position == 0) {
                    openGesture();
                    StatisticUtils.setClickDb("INTERVIEW_LIVE_TAB");
                } else if (position == 1) {
                    gestureDetector = null;
                    if ("live".equals(articleType)) {
                        StatisticUtils.setClickDb("LIVE_ALLTALK_TAB");
                    } else {
                        StatisticUtils.setClickDb("INTERVIEW_HOT_TAB");
                    }
                } else if (position == 2) {
                    gestureDetector = null;
                    if ("live".equals(articleType)) {
                        StatisticUtils.setClickDb("LIVE_RANKLIST_TAB");
                    } else {
                        StatisticUtils.setClickDb("INTERVIEW_FEATURE_TAB");
                    }
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int j) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Always reports a conflict for the upper view.
        proScrollView.setDownViewConflictCallBack(new ProPullScrollView.ResolveConflictCallBack() {
            @Override
            public boolean isUpViewHasConflict() {
                return true;
            }
        });
        // Baselines of 0 are used until doGetDetailResponse installs a controller that returns
        // proTopLayout's height.
        proScrollView.setPositionController(new ProPullScrollView.PositionController() {
            @Override
            public int getUpBaseline() {
                return 0;
            }

            @Override
            public int getBaseline() {
                return 0;
            }
        });
        proScrollView.setOnStateChangeListener(new ProPullScrollView.OnStateChangeListener() {
            @Override
            public void onShowHalf() {
                // Both the half and the full state hide the expand button; only onHide shows it
                // again.
                btnExpend.setVisibility(View.GONE);
                isExpended = true;
            }

            @Override
            public void onShowAll() {
                btnExpend.setVisibility(View.GONE);
                isExpended = true;
            }

            @Override
            public void onHide() {
                // Both modes use arrow_down. Each time the panel hides, the expand button is reset
                // and shown, and the expand statistic is logged.
                if (isNightMode) {
                    btnExpend.setImageResource(R.drawable.arrow_down);
                } else {
                    btnExpend.setImageResource(R.drawable.arrow_down);
                }
                btnExpend.setVisibility(View.VISIBLE);
                isExpended = false;
                StatisticUtils.setClickDb("LIVE_EXPAND_BTN");
            }
        });
        hideTitleView();

        return centerView;
    }

    @Override
    protected View getBottomView() {
        // Inflates the night or day bottom bar. Share stays disabled until the detail arrives and
        // bindShareData has run; the like counter stays hidden.
        View bottomView = null;
        if (isNightMode) {
            bottomView = inflater.inflate(R.layout.news_detail_normal_bottom_night, null);
        } else {
            bottomView = inflater.inflate(R.layout.news_detail_normal_bottom, null);
        }
        commentLayout = (RelativeLayout) bottomView.findViewById(R.id.comment_edit_layout);
        commentLayout.setOnClickListener(this);

        btnBack = (ImageView) bottomView.findViewById(R.id.text_detail_back);
        btnBack.setOnClickListener(this);

        btnShare = (ShareButton) bottomView.findViewById(R.id.text_comment_share);
        btnShare.setEnabled(false);

        btnCollect = (CollectView) bottomView.findViewById(R.id.iv_collect);
        mGood_num = (TextView) bottomView.findViewById(R.id.good_num);
        mGood_num.setVisibility(View.GONE);
        return bottomView;
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    /**
     * The count is kept at its maximum: with particNum at 40, a call with 35 still shows "40人参与".
     * The view stays hidden while the maximum is 0, which includes any call with zero or a
     * negative count.
     */
    public void setParticipation(int count) {

        if (particNum < count) {
            particNum = count;
        }
        if (particNum == 0) {
            tvCount.setVisibility(View.GONE);
        } else {
            tvCount.setText(particNum + "人参与");
            tvCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For the chosen tab, stops the other two fragments if they are running. Only when a detail
     * has loaded does it refresh the chosen one, and only if that one is not already running.
     * Fragments stay null until the adapter's getItem builds them, so a call made before then
     * refreshes nothing, which is why the detail response posts changeState(0) after attaching the
     * adapter.
     */
    private void changeState(int currentTab) {
        // 停止其他各fragment 的定时器， 以及当前页数据刷新
        try {
            if (currentTab == 0) {
                if (chatFragment != null && chatFragment.isRunning()) {
                    chatFragment.stopLive(false);
                }
                if (rankFragment != null && rankFragment.isRunning()) {
                    rankFragment.stopLive(false);
                }
                if (!isDetailNull()) {
                    if (liveFragment != null && !liveFragment.isRunning()) {
                        liveFragment.refreshData();
                    }
                }
            } else if (currentTab == 1) {
                if (liveFragment != null && liveFragment.isRunning()) {
                    liveFragment.stopLive(false);
                }
                if (rankFragment != null && rankFragment.isRunning()) {
                    rankFragment.stopLive(false);
                }
                if (!isDetailNull())
                    if (chatFragment != null && !chatFragment.isRunning())
                        chatFragment.refreshData();
            } else if (currentTab == 2) {
                if (liveFragment != null && liveFragment.isRunning()) {
                    liveFragment.stopLive(false);
                }
                if (chatFragment != null && chatFragment.isRunning()) {
                    chatFragment.stopLive(false);
                }
                if (!isDetailNull() && rankFragment != null) {
                    if (!rankFragment.isRunning()) {
                        rankFragment.refreshData();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The chosen tab gets the red or pressed colour and its arrow; the others get the normal
     * colour and INVISIBLE arrows, which keep their layout space. Any value other than 0 or 1 is
     * styled as tab 2.
     */
    private void moveTab(int currentTab) {
        mCurrentTab = currentTab;
        if (isNightMode) {
            if (currentTab == 1) {
                tvLiveRoom.setTextColor(getResources().getColor(R.color.night_main_title_color));
                tvChat.setTextColor(getResources().getColor(R.color.night_red));
                tvRank.setTextColor(getResources().getColor(R.color.night_main_title_color));
                arrowLiveLayout.setVisibility(View.INVISIBLE);
                arrowChatLayout.setVisibility(View.VISIBLE);
                arrowRankLayout.setVisibility(View.INVISIBLE);
            } else if (currentTab == 0) {
                tvLiveRoom.setTextColor(getResources().getColor(R.color.night_red));
                tvChat.setTextColor(getResources().getColor(R.color.night_main_title_color));
                tvRank.setTextColor(getResources().getColor(R.color.night_main_title_color));
                arrowLiveLayout.setVisibility(View.VISIBLE);
                arrowChatLayout.setVisibility(View.INVISIBLE);
                arrowRankLayout.setVisibility(View.INVISIBLE);
            } else {
                tvLiveRoom.setTextColor(getResources().getColor(R.color.night_main_title_color));
                tvChat.setTextColor(getResources().getColor(R.color.night_main_title_color));
                tvRank.setTextColor(getResources().getColor(R.color.night_red));
                arrowLiveLayout.setVisibility(View.INVISIBLE);
                arrowChatLayout.setVisibility(View.INVISIBLE);
                arrowRankLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (currentTab == 1) {
                tvLiveRoom.setTextColor(getResources().getColor(R.color.tab_item_text_normal));
                tvChat.setTextColor(getResources().getColor(R.color.tab_text_press));
                tvRank.setTextColor(getResources().getColor(R.color.tab_item_text_normal));
                arrowLiveLayout.setVisibility(View.INVISIBLE);
                arrowChatLayout.setVisibility(View.VISIBLE);
                arrowRankLayout.setVisibility(View.INVISIBLE);
            } else if (currentTab == 0) {
                tvLiveRoom.setTextColor(getResources().getColor(R.color.tab_text_press));
                tvChat.setTextColor(getResources().getColor(R.color.tab_item_text_normal));
                tvRank.setTextColor(getResources().getColor(R.color.tab_item_text_normal));
                arrowLiveLayout.setVisibility(View.VISIBLE);
                arrowChatLayout.setVisibility(View.INVISIBLE);
                arrowRankLayout.setVisibility(View.INVISIBLE);
            } else {
                tvLiveRoom.setTextColor(getResources().getColor(R.color.tab_item_text_normal));
                tvChat.setTextColor(getResources().getColor(R.color.tab_item_text_normal));
                tvRank.setTextColor(getResources().getColor(R.color.tab_text_press));
                arrowLiveLayout.setVisibility(View.INVISIBLE);
                arrowChatLayout.setVisibility(View.INVISIBLE);
                arrowRankLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stores each fragment it builds in the activity's fields, so that changeState and back() act
     * on the same instances the pager shows. Arguments are set once, when a fragment is first
     * built.
     */
    public class LiveRoomPagerAdapter extends FragmentPagerAdapter {

        public LiveRoomPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int num) {
            BaseLiveFragment fragment = null;
            switch (num) {
                case 0:
                    if (liveFragment == null) {
                        liveFragment = new LiveRoomFragment();
                        liveFragment.setArguments(addParams(num));
                    }
                    return liveFragment;
                case 1:
                    if (chatFragment == null) {
                        chatFragment = new ChatRoomFragment();
                        chatFragment.setArguments(addParams(num));
                    }
                    return chatFragment;
                case 2:
                    if (rankFragment == null) {
                        rankFragment = new RankRoomFragment();
                        rankFragment.setArguments(addParams(num));
                    }
                    return rankFragment;
                // getCount is 3, so the pager only asks for positions 0 to 2 and this branch
                // returns null.
                default:
                    return fragment;
            }
        }

        @Override
        public int getCount() {
            return 3;
        }

        /**
         * Picks the "articletype" code from the pair of articleType and position. For example,
         * "live" with position 1 gives "4", and any other type with position 1 gives "7". A
         * position outside 0 to 2 gives an empty bundle.
         */
        public Bundle addParams(int num) {
            Bundle bundle = new Bundle();
            if ("live".equals(articleType)) {
                switch (num) {
                    case 0:
                        bundle.putString("articletype", "1");
                        break;
                    case 1:
                        bundle.putString("articletype", "4");
                        break;
                    case 2:
                        bundle.putString("articletype", "6");
                        break;
                }
            } else {// 观点 ：实录 2， 热观点 7，接招 5
                switch (num) {
                    case 0:
                        bundle.putString("articletype", "2");
                        break;
                    case 1:
                        bundle.putString("articletype", "7");
                        break;
                    case 2:
                        bundle.putString("articletype", "5");
                        break;
                }
            }
            return bundle;
        }
    }

    @Override
    public void onShow(Bundle saveInstanceState) {
        // Hides the inherited next and back buttons, since this screen puts its own back button in
        // the bottom bar.
        hideNextBtn();
        hideBackBtn_gone();
    }

    @Override
    public void doGetDetailResponse(String netContent, String operation, boolean isNetRequest) {
        // The error code is computed before the null check. The detail is parsed only when
        // netContent is present and the code is 0, but the pager step below also runs for a detail
        // kept from an earlier call.
        int errorCode = NewsDetailManager.getInstance().errorCode(netContent, articleId);

        if (netContent != null) {
            if (errorCode == 0) {
                try {
                    detail = NewsDetailManager.getInstance().getNewsDetailObj(netContent);
                    if (detail != null) {
                        // The title is shown only when showtitle is "1" and the title is not
                        // empty; otherwise the view is removed.
                        if ("1".equals(detail.getShowtitle()) && !CheckUtils.isEmptyStr(detail.getTitle())) {
                            tvTitle.setText(detail.getTitle());
                        } else {
                            tvTitle.setVisibility(View.GONE);
                        }

                        List<Media> medias = detail.getMedias();
                        // Every media entry is applied in order, so with several image or video
                        // entries the last one of each type decides what is shown.
                        if (CheckUtils.isNoEmptyList(medias)) {
                            int size = medias.size();
                            for (int i = 0; i < size; i++) {
                                Media media = medias.get(i);
                                if ("img".equals(media.getType())) {
                                    String url = media.getImg_url();
                                    if (CheckUtils.isNoEmptyStr(url)) {
                                        titleImg.setVisibility(View.VISIBLE);

                                        ImageUtils.setViewSize(headerLayout, 1, 0.28125f);
                                        ImageUtils.loadBitmapOnlyWifi(url, titleImg, isOnlyWifi, R.drawable.pic_default_muti_pic);
                                    } else {
                                        titleImg.setVisibility(View.GONE);
                                    }
                                } else if ("video".equals(media.getType())) {
                                    String source = media.getSource_url();
                                    if (CheckUtils.isNoEmptyStr(source)) {
                                        // The video gets its source URL and the inherited title.
                                        // The live icon is hidden whether or not a source exists.
                                        mediaView.setVisibility(View.VISIBLE);
                                        mediaView.setUrlPath(source, title);
                                        liveIcon.setVisibility(View.GONE);
                                    } else {
                                        mediaView.setVisibility(View.GONE);
                                        liveIcon.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }

                        List<Guest> guests = detail.getGuestlist();

                        // For a non-empty guest list, the listener colours the dot of the selected
                        // page with point_select and every other dot with the night or day
                        // unselected drawable, then toggles the gesture detector as the tab pager
                        // does. setCurrentItem(0) returns to the first guest. An empty or null
                        // list hides the whole guest area.
                        if (CheckUtils.isNoEmptyList(guests)) {
                            guestAdapter.setDatas(guests);
                            guestPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageSelected(int position) {
                                    int size = guestAdapter.getIndicatorSize();
                                    for (int i = 0; i < size; i++) {
                                        if (position == i) {
                                            ((ImageView) guestAdapter.getIndicators().get(i)).setBackgroundResource(R.drawable.point_select);
                                        } else {
                                            if (isNightMode) {
                                                ((ImageView) guestAdapter.getIndicators().get(i)).setBackgroundResource(R.drawable.point_unselect_night);
                                            } else {
                                                ((ImageView) guestAdapter.getIndicators().get(i)).setBackgroundResource(R.drawable.point_unselect);
                                            }
                                        }
                                    }
                                    if (position == 0) {
                                        openGesture();
                                    } else {
                                        gestureDetector = null;
                                    }
                                }

                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });
                            guestPager.setCurrentItem(0);
                        } else {
                            guestLayout.setVisibility(View.GONE);
                        }

                        // Runs on every successful parse, so a reload resets LiveDataUtils and
                        // records this article's type and id again.
                        LiveDataUtils.clear();
                        LiveDataUtils.setCurLiveType(articleType);
                        LiveDataUtils.setCurArticleId(articleId);

                        String introduction = detail.getIntroduction();

                        // Only <p> and </p> are removed; other markup stays in the text. The text
                        // gets the "导读：" prefix and scrolls inside its own view.
                        if (!TextUtils.isEmpty(introduction)) {
                            tvDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
                            tvDesc.setText("导读：" + introduction.replace("<p>", "").replace("</p>", ""));
                            tvDesc.setVisibility(View.VISIBLE);

                        } else {
                            tvDesc.setVisibility(View.GONE);
                        }

                        // The pull panel can scroll only when there is an introduction or at least
                        // one guest.
                        if (TextUtils.isEmpty(introduction) && (guests == null || guests.size() == 0)) {
                            proScrollView.setCanScroll(false);
                        } else {
                            proScrollView.setCanScroll(true);
                        }
                        // The height is read on each call, so the baselines follow proTopLayout
                        // after layout rather than being fixed at 0.
                        proScrollView.setPositionController(new ProPullScrollView.PositionController() {
                            @Override
                            public int getUpBaseline() {
                                return proTopLayout.getHeight();
                            }

                            @Override
                            public int getBaseline() {
                                return proTopLayout.getHeight();
                            }
                        });

                        // After 600 ms the panel opens halfway, which makes the state listener
                        // hide the expand button and set isExpended.
                        App.getInstance().myMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                proScrollView.showHalf();
                            }
                        }, 600);

                        // bindShareData reads detail, so it must stay inside the null check.
                        bindShareData();
                        btnCollect.setData(detail);

                    }
                } catch (Exception e) {

                }
            }
            // Requires a detail, which may be kept from an earlier response, and a screen still
            // between onResume and onStop. The adapter is set again each time this branch runs.
            // Jumping to tab 0 and posting changeState(0) happens only for a network response with
            // errorCode 0 or 2.
            if (!isDetailNull() && isActivityAlive()) {
                pager.setAdapter(pagerAdapter);
                pager.setOffscreenPageLimit(0); //不预加载
                tvLiveRoom.setEnabled(true);
                tvChat.setEnabled(true);
                tvRank.setEnabled(true);
                btnShare.setEnabled(true);
                if ((errorCode == 0 || errorCode == 2) && isNetRequest) {
                    pager.setCurrentItem(0);
                    // 等 pager 布局好、建好各页的 fragment 之后再切换（详情可能先于它回来）
                    pager.post(new Runnable() {
                        @Override
                        public void run() {
                            changeState(0);
                        }
                    });
                }

            }

            // Runs whenever netContent is non-null and the media view is showing. After 5 s the
            // header is collapsed through AnimUtils over 800 ms, set to GONE when the animation
            // ends, and the pull panel is hidden.
            if (mediaView.getVisibility() == View.VISIBLE) {
                App.getInstance().myMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AnimUtils.collapse(headerLayout, 800, DeviceParameter.dip2px(LiveRoomActivity.this, 100), null, new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                headerLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                        proScrollView.hide();
                    }
                }, 5000);

            }

        }

    }

    @Override
    public boolean isLoadingCacheNow() {
        return true;
    }

    @Override
    public void doSubscribeResponse(String operation, Result result) {

    }

    @Override
    public void getDetailCommentsFinish(String data, String uid) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * The case is chosen by one character, tested in this order: 预 gives 1, 中 gives 2 and
     * re-enables the comment bar with "..." appended, and 束 gives 3. A non-empty status that
     * matches none of them shows the badge but keeps the old text and liveState. An empty status
     * hides the badge only when it has no text yet.
     */
    public void setLiveState(String status) {
        if (CheckUtils.isNoEmptyStr(status)) {
            tvLiveStatus.setVisibility(View.VISIBLE);
            if (status.contains("预")) {
                liveState = 1;
                tvLiveStatus.setText(status);
                tvLiveStatus.setVisibility(View.VISIBLE);
                tvLiveStatus.setBackgroundResource(R.drawable.live_status_pre_bg);
            } else if (status.contains("中")) {
                liveState = 2;
                commentLayout.setEnabled(true);
                tvLiveStatus.setText(status + "...");
                tvLiveStatus.setVisibility(View.VISIBLE);
                tvLiveStatus.setBackgroundResource(R.drawable.live_status_live_bg);
            } else if (status.contains("束")) {
                liveState = 3;
                tvLiveStatus.setText(status);
                tvLiveStatus.setVisibility(View.VISIBLE);
                tvLiveStatus.setBackgroundResource(R.drawable.live_status_end_bg);
            }
        } else {
            if (tvLiveStatus.getText() == null || "".equals(tvLiveStatus.getText()))
                tvLiveStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Only state 2 opens the editor. The comment bar is disabled first so repeated taps do nothing
     * until onActivityResult enables it again. The statistic is logged only for the type
     * "interview".
     */
    public void comment(String comment_id, String reply_id, String uid, String userName) {
        if (liveState == 1) {
            ToastUtils.show("直播未开始，请稍后再试");
        } else if (liveState == 3) {
            ToastUtils.show("直播已结束，感谢您的参与");
        } else {
            commentLayout.setEnabled(false);
            if ("interview".equals(articleType)) {
                StatisticUtils.setClickDb("INTERVIEW_COMMENT_SHOW_BTN");
            }
            startActivityToEditComment(articleId, comment_id, reply_id, uid, userName, categoryId, articleType, "");
        }
    }

    /**
     * Only isLove true sends a request; with false, callBack is never called. On errorCode 0 the
     * result is passed to callBack and then the count is saved: an empty like_num stores "1", and
     * "12" stores "13". A non-numeric like_num is caught after callBack has already run, so
     * nothing is saved. A non-zero errorCode calls nothing.
     */
    public void praise(final String comment_id, final String like_num, final boolean isLove,
                       final NetCallBack callBack) {
        if (isLove) {
            CommentDataUtils.getInstance(this).supportComment(5, new NetCallBack() {
                @Override
                public void onSuccess(int operat, Object object, Result result) {
                    if (result != null && result.getErrorCode() == 0) {
                        callBack.onSuccess(operat, object, result);
                        try {
                            if (TextUtils.isEmpty(like_num)) {
                                PraiseDataUtils.savePraiseCommentId(comment_id, isLove, "1");
                            } else {
                                int num = Integer.parseInt(like_num) + 1;
                                PraiseDataUtils.savePraiseCommentId(comment_id, isLove, num + "");
                            }
                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void onNetworkUnavailable(int operat) {
                    callBack.onNetworkUnavailable(operat);
                }

                @Override
                public void onFailure(int operat, Throwable error, Result result) {
                    callBack.onFailure(operat, error, result);
                }
            }, articleId, comment_id);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-enables the comment bar for any request and result code, including a cancelled edit.
        commentLayout.setEnabled(true);
    }

    public boolean isDetailNull() {
        return detail == null;
    }

    @Override
    public void onHandleIntent(Intent intent) {

    }

    /**
     * Requires a loaded detail. Builds the share parameters from the article id and the detail's
     * share fields, and logs the share statistic before each share click.
     */
    private void bindShareData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", articleId);
        params.put("share_title", detail.getTitle());
        params.put("SHARE_DESC", detail.getShare_slogan());
        params.put("share_img_url", detail.getCover());
        params.put("shareUrl", detail.getShare_url());
        params.put("share_logo", detail.getShare_logo());
        btnShare.setData(params);
        btnShare.setOnPreClickListener(new OnPreClickListener() {
            @Override
            public void onPreClick(View v) {
                StatisticUtils.setClickDb("INTERVIEW_SHARE_BTN");
            }
        });
    }

    /**
     * UIManager change in this method
     */
    @Override
    public void onUIChange() {
        // Pulls the latest count and status for articleId from DataCountsUtils; setParticipation
        // keeps the higher count.
        setParticipation(DataCountsUtils.getInstance().getJoinCount(articleId));
        setLiveState("" + DataCountsUtils.getInstance().getLiveStringStatus(articleId));

    }

    @Override
    public void guestItemClick(String img, String name, String desc) {
        // Loads the guest's image, with the avatar drawable as the default, then shows the
        // overlay. The close button is hidden when the adapter holds exactly one guest.
        ImageUtils.loadBitmapOnlyWifi(img, guestHeader, isOnlyWifi, R.drawable.sliding_account_avatar);
        guestName.setText(name);
        guestDesc.setText(desc);
        guestDescLayout.setVisibility(View.VISIBLE);
        if (guestAdapter.getDatas().size() == 1) {
            guestDel.setVisibility(View.GONE);
        }
    }

    /**
     * isCanPolling and setCanPolling let other objects read and change the polling flag that
     * onResume and onDestroy set.
     */
    public boolean isCanPolling() {
        return isCanPolling;
    }

    public void setCanPolling(boolean isCanPolling) {
        this.isCanPolling = isCanPolling;
    }
}
