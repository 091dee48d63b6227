/*
 * Shows the images of one news article in a swipeable pager, one fragment per media item. The
 * screen also shows a colored "current/total title" line, the current image's summary, and buttons
 * to share, save the current image, and open or write comments. onHandleIntent records a 1-based
 * start position; when doGetDetailResponse parses a detail with error code 0, it builds the pager
 * and jumps to that page. Each time the pager settles on a page, setPrimaryItem updates
 * currentPosition and the text, and downloadImage later reads currentPosition to choose the image
 * to save. A single tap toggles the panels, and a rightward fling on the first image calls back().
 */
package com.solrenia.views.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenia.common.ZoomOutPageTransformer;
import com.solrenia.entry.Media;
import com.solrenia.entry.NewsDetail;
import com.solrenia.entry.Result;
import com.solrenia.gesture.ScrollGestureHelper;
import com.solrenia.http.HttpParseUtils;
import com.solrenia.imageloader.ImageSaveTask;
import com.solrenia.manager.NewsDetailManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.comment.CommentDataUtils;
import com.solrenia.manager.datacounts.DataCountsUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.CompatUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;
import com.solrenia.views.fragment.PictureDetailFragment;
import com.solrenia.views.widget.CollectView;
import com.solrenia.views.widget.PictureGestureRelativeLayout;
import com.solrenia.views.widget.PictureGestureScrollView;
import com.solrenia.views.widget.WebImageView;

/**
 * 图片详情
 */
public class PictureDetailActivity extends DetailActivity implements DetailActivity.onCollectFinishListener, WebImageView.WebImageViewTouchListener, View.OnClickListener {
    /**
     * Intent extra key; its value is read as a String holding a 1-based image number.
     */
    public static final String START_POSITION = "start_position";
    private PictureGestureRelativeLayout mContentLayout;
    private TextView mTitleView;
    private TextView mContentView;
    private TextView mCommentView;
    private ViewPager imageListViewPager;
    private ImageView btnBack;
    private ImageView mShareView;
    private CollectView btnCollect;
    private ImageView btnDown;
    private View commentNumLayout;
    private LinearLayout commentLayout;
    private PictureGestureScrollView mScrollView;
    private RelativeLayout mCommentEditLayout;
    private RelativeLayout mButtomLayout;

    private ImageView mPic_detail_comment_icon;

    ScrollGestureHelper scrollGestureHelper;
    private WebImageViewAdapter webImageViewAdapter;
    private ForegroundColorSpan spanCurrentCount;
    private ForegroundColorSpan spantotalCount;
    private ForegroundColorSpan spanTitle;

    /**
     * 0-based index of the page last made primary; read by downloadImage and the fling check.
     */
    private int currentPosition = 0; //当前所在图片的位置
    private int mCurrentPos;
    private int startPosition = 0; //传入的图片开始位置
    /**
     * Keeps one page on each side of the current one alive in the pager.
     */
    private int OFF_SCREEN_PAGE_LIMIT = 1;
    /**
     * Starts at -1 so that the first primary page, index 0 included, always counts as a change.
     */
    private int previousPosition = -1; //上一次位置，用于判断上一次的position是否和当前的index相等

    private GestureDetector gestureDetector;

    /**
     * 处理传递的参数
     */
    @Override
    public void onHandleIntent(Intent intent) {
        try {
            // The value is parsed from a String extra. A missing or non-numeric value throws and
            // falls back to 0, which opens the first image.
            startPosition = Integer.valueOf(intent.getStringExtra(START_POSITION));
        } catch (Exception e) {
            startPosition = 0;
        }
    }

    @Override
    public void onShow(Bundle savedInstanceState) {
        hideTitleView();
        // initGesture attaches to imageListViewPager, which is assigned in initView, so the views
        // must already exist when this runs.
        initGesture();
    }


    @Override
    protected void back() {
        // Back is routed to the base class's forward(), so the back button and the fling both go
        // through it.
        this.forward();
    }

    @Override
    protected void next() {
    }

    @Override
    protected View getCenterView() {
        View centerView;
        // The layout is picked by night mode. initView runs before the view is returned, so every
        // field it assigns is set from here on.
        if (StyleManager.getInstance().isNightMode()) {
            centerView = inflater.inflate(R.layout.layout_picture_detail_night, null);
        } else {
            centerView = inflater.inflate(R.layout.layout_picture_detail, null);
        }
        initView(centerView);
        return centerView;
    }

    @Override
    protected View getBottomView() {
        return null;
    }


    private void initView(View parent) {
        btnBack = (ImageView) parent.findViewById(R.id.layout_picture_detail_back);
        mShareView = (ImageView) parent.findViewById(R.id.text_comment_share);
        btnCollect = (CollectView) parent.findViewById(R.id.text_comment_collect);
        btnDown = (ImageView) parent.findViewById(R.id.text_comment_down);

        mPic_detail_comment_icon = (ImageView) parent.findViewById(R.id.pic_detail_comment_icon);
        commentLayout = (LinearLayout) parent.findViewById(R.id.layout_picture_detail_comment_layout);
        mTitleView = (TextView) parent.findViewById(R.id.title);
        mContentView = (TextView) parent.findViewById(R.id.content);
        mScrollView = (PictureGestureScrollView) parent.findViewById(R.id.scrollView);
        mCommentView = (TextView) parent.findViewById(R.id.tv_comment);
        commentNumLayout = parent.findViewById(R.id.layout_picture_detail_comment_layout);
        imageListViewPager = (ViewPager) parent.findViewById(R.id.image_list);
        // Pages animate through ZoomOutPageTransformer, drawn in reverse order, and are separated
        // by a 10px margin.
        imageListViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        imageListViewPager.setPageMargin(10);
        imageListViewPager.setOffscreenPageLimit(OFF_SCREEN_PAGE_LIMIT);
        mButtomLayout = (RelativeLayout) parent.findViewById(R.id.buttom_layout);
        mContentLayout = (PictureGestureRelativeLayout) parent.findViewById(R.id.content_layout);


        mCommentEditLayout = (RelativeLayout) parent.findViewById(R.id.comment_edit_layout);
        btnBack.setOnClickListener(this);
        mShareView.setOnClickListener(this);
        btnDown.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        mCommentEditLayout.setOnClickListener(this);
        mCommentView.setOnClickListener(this);

        // Registers this activity for the collect callback, which does nothing here.
        this.setOnCollectFinishListener(this);

        // The three spans color the current index, the "/total" part and the title in setTitle.
        // Each span is created once and reused on every page change.
        if (StyleManager.getInstance().isNightMode()) {
            spanCurrentCount = new ForegroundColorSpan(Color.parseColor("#ea6969"));
            spantotalCount = new ForegroundColorSpan(Color.parseColor("#8ed7f8"));
            spanTitle = new ForegroundColorSpan(Color.parseColor("#8ed7f8"));
        } else {
            spanCurrentCount = new ForegroundColorSpan(Color.parseColor("#ff6620"));
            spantotalCount = new ForegroundColorSpan(Color.parseColor("#fcfcfc"));
            spanTitle = new ForegroundColorSpan(Color.parseColor("#fcfcfc"));
        }
    }

    @Override
    public void onCollectFinish(boolean isCollected) {

    }

    /**
     * Saves the image at currentPosition. It returns without feedback when the media entry is null
     * or its URL is empty, and shows a toast when offline. Otherwise it shows a progress dialog
     * that the caller's listener must hide. Any exception, such as a null detail or an
     * out-of-range index, is caught and ignored.
     */
    private void downloadImage(ImageSaveTask.OnFinishListener listener) {
        try {
            if (detail.getMedias().get(currentPosition) != null) {
                String imageUrl = ((Media) detail.getMedias().get(currentPosition)).getImg_url();
                if (!TextUtils.isEmpty(imageUrl)) {
                    if (CommonUtils.isNetworkConnected()) {
                        showProgress("下载中");
                        ImageSaveTask task = new ImageSaveTask(imageUrl, PictureDetailActivity.this, true, true, listener);
                        CompatUtils.executeAsyncTask(task, imageUrl);
                    } else {
                        Toast.makeText(PictureDetailActivity.this, "网络连接失败，请检查网络连接！",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Replaces the pager adapter with a new one over the current detail, then selects the start
     * page without animation.
     */
    private void initWebImageView() {
        if (detail == null) {
            return;
        }
        FragmentManager fm = this.getSupportFragmentManager();
        webImageViewAdapter = new WebImageViewAdapter(fm, detail);
        try{
            imageListViewPager.setAdapter(webImageViewAdapter);
        }catch(Exception e){}

        MLog.i("initWebImageView startPosition=" + startPosition);
        // START_POSITION is 1-based: "3" opens index 2, while 0 or a negative value opens the
        // first image.
        if (startPosition >= 1) {
            imageListViewPager.setCurrentItem(startPosition - 1, false);
        } else {
            imageListViewPager.setCurrentItem(0, false);
        }
        //手势监听
        if (scrollGestureHelper == null) {
            scrollGestureHelper = new ScrollGestureHelper(mContext, mTitleView, mContentLayout, mScrollView);
            scrollGestureHelper.addHelper();
        }

    }

    /**
     * Toggles the bottom bar and the text panel separately, each by its own current visibility,
     * sliding it in or out. INVISIBLE keeps their layout space.
     */
    public void singleClick() {
        if (mButtomLayout.getVisibility() == View.VISIBLE) {
            mButtomLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.panel_buttom_exit));
            mButtomLayout.setVisibility(View.INVISIBLE);
        } else {
            mButtomLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.panel_buttom_enter));
            mButtomLayout.setVisibility(View.VISIBLE);
        }

        if (mContentLayout.getVisibility() == View.VISIBLE) {
            mContentLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.panel_buttom_exit));
            mContentLayout.setVisibility(View.INVISIBLE);
        } else {
            mContentLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.panel_buttom_enter));
            mContentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one text of the form "current/total  title" and colors its three parts with the
     * shared spans. For current "1", total "5" and title "ABC", the text "1/5  ABC" gets spans
     * [0,1) for "1", [1,3) for "/5" and [3,8) for "  ABC".
     */
    private void setTitle(TextView tv, String title, String currentCount, String totalCount) {
        //1/5  全国高速要开始收费了？
        SpannableString ss = new SpannableString(currentCount + "/" + totalCount + "  " + title);
        int startCurrent = 0;
        int endCurrent = startCurrent + currentCount.length();

        int startTotal = endCurrent;
        // The slash belongs to the total's span, so the range covers the slash plus the total's
        // digits.
        int endTotal = startTotal + "/".length() + totalCount.length();

        int startTitle = endTotal;
        int endTitle = startTitle + "  ".length() + title.length();

        ss.setSpan(spanCurrentCount, startCurrent, endCurrent, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(spantotalCount, startTotal, endTotal, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(spanTitle, startTitle, endTitle, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(ss);
    }


    /**
     * ViewPager的pageAdapter
     */
    class WebImageViewAdapter extends FragmentPagerAdapter {
        /**
         * Article whose media list drives the page count and each page's image; null means no
         * pages.
         */
        private NewsDetail newsDetail;

        /**
         * Leaves newsDetail null, so getCount is 0 until setNewsDetail is called.
         */
        public WebImageViewAdapter(FragmentManager fm) {
            super(fm);
        }

        public WebImageViewAdapter(FragmentManager fm, NewsDetail detail) {
            super(fm);
            newsDetail = detail;
        }

        public void setNewsDetail(NewsDetail detail) {
            newsDetail = detail;
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            MLog.i("PictureDetailActivity getItem position=" + position);
            PictureDetailFragment fragment = new PictureDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("image_url", ((Media) newsDetail.getMedias().get(position)).getImg_url());
            MLog.i("getItem url=" + ((Media) newsDetail.getMedias().get(position)).getImg_url());
            bundle.putInt("pos", position);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (previousPosition != position) { //当前位置不同，之前位置加载
                PictureDetailFragment fragment = (PictureDetailFragment) object;
                if (fragment != null && fragment.isCreated()) {
                    previousPosition = position;
                    fragment.onAppear();

                    //当文本框伸展的时候，ViewPager滑动的时候，将文本框收缩
                    if (scrollGestureHelper != null && scrollGestureHelper.isRaised()) {
                        scrollGestureHelper.collapse();
                        scrollGestureHelper.measure();
                    }
                }
            }
            MLog.i("PictureDetailActivity setPrimaryItem position=" + position);
            // Title, counter and summary are refreshed on every call; position 0 of 5 media shows
            // "1/5".
            if (object instanceof PictureDetailFragment) {
                if (newsDetail != null) {
                    if(newsDetail.getMedias()!=null){
                        currentPosition = position;
                        String title = newsDetail.getTitle();
                        setTitle(mTitleView, title, currentPosition + 1 + "", newsDetail.getMedias().size() + "");
                        mContentView.setText(((Media) newsDetail.getMedias().get(position)).getSummary() + "");
                        // mCurrentPos is kept equal to currentPosition.
                        mCurrentPos = position;
                    }
                }
            }
        }

        @Override
        public int getCount() {
            if (newsDetail != null) {
                if(newsDetail.getMedias()!=null){
                    return newsDetail.getMedias().size();
                }
            }
            return 0;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_picture_detail_back:
                this.back();
                break;
            case R.id.text_comment_share:
                this.share();
                break;
            case R.id.text_comment_down:
                StatisticUtils.setClickDb("PHOTO_SAVE_ALBUM_BTN");
                // The listener only hides the progress dialog shown by downloadImage.
                downloadImage(new ImageSaveTask.OnFinishListener() {
                    @Override
                    public void onFinish(String path, String fileName) {
                        hideProgress();
                    }
                });
                break;
            case R.id.layout_picture_detail_comment_layout:
            case R.id.tv_comment:
                jumpToCommentsActivity();
                break;
            case R.id.comment_edit_layout:
                if (detail != null) {
                    // Disabled until onActivityResult, so a second tap cannot open another comment
                    // editor. Nothing happens before the detail has loaded.
                    mCommentEditLayout.setEnabled(false);
                    startActivityToEditComment(this.articleId, "", "", "", "", this.categoryId, this.articleType,"");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        // Re-enabled after any returning activity, whatever the request or result code.
        if (mCommentEditLayout != null) {
            mCommentEditLayout.setEnabled(true);
        }
    }

    /**
     * 获取细节的数据
     */
    @Override
    public void doGetDetailResponse(String json, String operatStr, boolean isNet) {
        // The error code is computed before the null check. Code 0 parses the detail and builds
        // the pager. Codes 0 and 2 both request comments, but only for a response that came from
        // the network.
        int errorCode = NewsDetailManager.getInstance().errorCode(json, articleId);
        if (json != null) {
            if (errorCode == 0) {
                // A parse failure is only printed, and the lines after the try still run with
                // whatever detail holds.
                try {
                    detail = NewsDetailManager.getInstance().getNewsDetailObj(json);
                    MLog.i("P doGetDetailResponse=" + detail.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                btnCollect.setData(detail);
                this.initWebImageView();
            }
            if (errorCode == 0 || errorCode == 2) {
                if (isNet) {
                    CommentDataUtils.getInstance(this).getCommentData(
                            3, this.articleId, "", 20,
                            true, false, getCommentCallback);
                }
            }
        }
    }

    @Override
    public void onSingleTap(View view, float x, float y) {
        singleClick();
    }


    @Override
    public void doSubscribeResponse(String flag, Result result) {
    }

    @Override
    public boolean isLoadingCacheNow() {
        // Always reports that cached data is loading.
        return true;
    }

    /**
     * 获取最新评论的回调
     */
    @Override
    public void getDetailCommentsFinish(String json, String praise) {
        // An empty or null response leaves the shown count unchanged.
        if (!TextUtils.isEmpty(json)) {
            count = HttpParseUtils.parseCommentsCount(json, this);
            showCommentNum(count);
        }
    }

    /**
     * 显示评论数
     *
     * @param countStr 评论数
     */
    private void showCommentNum(String countStr) {
        // Shows the larger of the count stored locally for this article and the count from the
        // server; for example, local 3 and server "5" show 5. The row is hidden only when both are
        // 0, and a missing or non-numeric server value counts as 0.
        int count2 = DataCountsUtils.getInstance().getCommentCount(
                articleId);
        int maxCount = 0;
        int netInt = 0;
        try {
            netInt = Integer.valueOf(countStr);
        } catch (Exception e) {

        }
        if (netInt == 0 && count2 == 0) {
            mCommentView.setText("");
            commentLayout.setVisibility(View.GONE);
        } else {
            maxCount = Math.max(count2, netInt);
            mCommentView.setText(maxCount + "");
            commentLayout.setVisibility(View.VISIBLE);
        }
    }
    private void initGesture() {
        // Only a fling made while the first image is shown, moving rightward faster than 100
        // pixels per second, leaves the screen. Every other gesture returns false.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

            private final int X_MOVE_INSTANCE = 0;
            private final int X_MOVE_SPEED = 100;

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2,
                                   float velocityX, float velocityY) {
                if (currentPosition == 0) //判断当前是不是第一张图
                {
                    if (velocityX > X_MOVE_SPEED) {
                        PictureDetailActivity.this.back();
                        return true;
                    }
                }
                return false;
            }


        });

        // Touches are fed to the detector and its result is returned. Events it does not handle
        // return false, so the pager still receives them and swipes normally.
        imageListViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }
}
