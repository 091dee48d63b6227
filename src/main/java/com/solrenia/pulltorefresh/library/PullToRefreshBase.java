/*
 * A vertical container that holds a header LoadingLayout, a FrameLayout wrapping the view built by
 * the subclass, and a footer LoadingLayout. Negative padding keeps the header and footer
 * off-screen. The container intercepts a vertical move larger than the touch slop when its content
 * is already at the top or bottom. From then on, pullEvent scrolls the whole container by half the
 * finger distance and switches between the pull state and the release state at the loading-bar
 * height. On release past that height, startRefreshing sets the refreshing state, scrolls the bar
 * into view and calls the listener. onRefreshComplete resets the state and animates the scroll
 * back to 0. While refreshing, touches are neither intercepted nor handled.
 */
package com.solrenia.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新/上拉加载的容器：上方为刷新栏，中间为可刷新的View（子类创建），下方为加载栏。
 * 内容在顶部时下拉、在底部时上拉，拉过刷新栏的高度后松手即进入刷新状态并回调OnRefreshListener，
 * 使用者加载完后调用onRefreshComplete()收起。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** 可以拉动的方向 */
    public enum Mode {
        /**
         * PULL_FROM_START is the default. DISABLED turns off pulling in both touch methods.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean canPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean canPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 收到列表的每个触摸事件 */
    public interface OnTouchListViewListener {
        /**
         * Receives every event dispatched to the container before its children see it, even when
         * pulling is disabled or a refresh is running.
         */
        void onTouch(MotionEvent event);
    }

    /**
     * Scroll distance is the finger distance divided by this value, so a 300px pull moves the
     * content 150px.
     */
    private static final float FRICTION = 2.0f;
    /**
     * This is both the header/footer height and the scroll distance needed to reach the release
     * state; at density 2 it becomes 120px.
     */
    private static final int LOADING_VIEW_HEIGHT_DP = 60;

    /**
     * The states move from RESET to PULL_TO_REFRESH and RELEASE_TO_REFRESH while dragging, then to
     * REFRESHING on release, and back to RESET on completion or on an early release.
     */
    private static final int STATE_RESET = 0;
    private static final int STATE_PULL_TO_REFRESH = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;

    private T refreshableView;
    private FrameLayout refreshableViewWrapper;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private int loadingHeight;

    private Mode mode = Mode.PULL_FROM_START;
    private int state = STATE_RESET;
    /** 当前的拉动/刷新是否从顶部开始 */
    private boolean fromStart = true;
    private OnRefreshListener<T> onRefreshListener;
    private OnTouchListViewListener onTouchListViewListener;

    private int touchSlop;
    /**
     * initialY is the origin for pull distance. lastY and lastX are the reference points for the
     * slop check and, while dragging, lastY is the current finger position.
     */
    private float initialY, lastY, lastX;
    private boolean isBeingDragged;
    private ValueAnimator scrollAnimator;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The int cast truncates; for example, density 1.5 gives exactly 90px.
        loadingHeight = (int) (LOADING_VIEW_HEIGHT_DP * context.getResources().getDisplayMetrics().density);

        headerLayout = new LoadingLayout(context, "下拉刷新", "松开刷新", "正在刷新...");
        footerLayout = new LoadingLayout(context, "上拉加载更多", "松开加载更多", "正在加载...");
        // This runs inside the superclass constructor, before the subclass's field initializers
        // and constructor body, so createRefreshableView must not rely on subclass fields.
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight));
        // Height 0 with weight 1 makes the wrapper take all the space the two bars leave.
        addView(refreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight));
        // 刷新栏和加载栏放在可见区域之外，拉动时滚入
        setPadding(0, -loadingHeight, 0, -loadingHeight);
    }

    /** 子类创建被包住的View（ListView等） */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    /** 包住可刷新View的FrameLayout（空白页等也放在这里） */
    protected FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    Mode getMode() {
        return mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setOnTouchListViewListener(OnTouchListViewListener listener) {
        onTouchListViewListener = listener;
    }

    /** 刷新栏的文字、时间等 */
    public ILoadingLayout getLoadingLayoutProxy() {
        // Only the header is exposed, so labels changed through this proxy do not affect the
        // footer.
        return headerLayout;
    }

    public View getHeaderLayout() {
        return headerLayout;
    }

    public View getFooterLayout() {
        return footerLayout;
    }

    /** 刷新栏和加载栏的图标 */
    public void setLoadingDrawable(Drawable drawable) {
        headerLayout.setLoadingDrawable(drawable);
        footerLayout.setLoadingDrawable(drawable);
    }

    public boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    /** 当前刷新是否由顶部（下拉）触发 */
    public boolean isHeaderShown() {
        return isRefreshing() && fromStart;
    }

    /** 当前刷新是否由底部（上拉/加载更多）触发 */
    public boolean isFooterShown() {
        return isRefreshing() && !fromStart;
    }

    /** 显示刷新栏并开始刷新（回调OnRefreshListener） */
    public void setRefreshing() {
        // A refresh triggered from code always counts as from the start: it scrolls the header
        // into view and calls the listener. It is ignored while a refresh is already running.
        if (!isRefreshing()) {
            startRefreshing(true, true);
        }
    }

    /** 刷新/加载完成，收起刷新栏 */
    public void onRefreshComplete() {
        // Acts only while refreshing. The RESET state puts both bars back to their pull labels
        // before the scroll returns to 0.
        if (isRefreshing()) {
            setState(STATE_RESET);
            smoothScrollTo(0);
        }
    }

    /**
     * 进入刷新状态并回调；showLoadingView为false时不滚出刷新栏/加载栏（自动加载更多时用）
     */
    protected void startRefreshing(boolean fromStart, boolean showLoadingView) {
        // Assigned before setState so that the right bar switches to its refreshing look.
        this.fromStart = fromStart;
        setState(STATE_REFRESHING);
        if (showLoadingView) {
            // A negative scroll reveals the header above the content, and a positive one reveals
            // the footer below.
            smoothScrollTo(fromStart ? -loadingHeight : loadingHeight);
        }
        // The listener runs synchronously after the state is set, so isRefreshing is already true
        // inside onRefresh. Calling onRefreshComplete from there resets the state at once.
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    private void setState(int state) {
        this.state = state;
        LoadingLayout layout = fromStart ? headerLayout : footerLayout;
        switch (state) {
            case STATE_PULL_TO_REFRESH:
                layout.pullToRefresh();
                break;
            case STATE_RELEASE_TO_REFRESH:
                layout.releaseToRefresh();
                break;
            case STATE_REFRESHING:
                layout.refreshing();
                break;
            // RESET resets both bars, whichever one was pulled.
            default:
                headerLayout.pullToRefresh();
                footerLayout.pullToRefresh();
                break;
        }
    }

    /** 内容是否已在顶部，可以下拉 */
    protected boolean isReadyForPullStart() {
        if (refreshableView instanceof AbsListView) {
            AbsListView list = (AbsListView) refreshableView;
            // An empty or hidden list counts as being at the top, so the view can still be pulled,
            // for example over an empty page shown in the wrapper.
            if (list.getCount() == 0 || list.getVisibility() != VISIBLE) {
                return true;
            }
            View first = list.getChildAt(0);
            // The list is at the top only when position 0 is the first visible row and that row is
            // not scrolled above the padding; a first child whose top is -5 blocks the pull.
            return list.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= list.getPaddingTop();
        }
        // A view that is not a list counts as at the top only while its own scrollY is 0.
        return refreshableView.getScrollY() == 0;
    }

    /** 内容是否已在底部，可以上拉 */
    protected boolean isReadyForPullEnd() {
        if (refreshableView instanceof AbsListView) {
            AbsListView list = (AbsListView) refreshableView;
            if (list.getCount() == 0 || list.getVisibility() != VISIBLE) {
                // As with the top check, an empty or hidden list also counts as being at the
                // bottom.
                return true;
            }
            View last = list.getChildAt(list.getChildCount() - 1);
            // The list is at the bottom only when the last item is visible and its bottom edge is
            // inside the bottom padding.
            return list.getLastVisiblePosition() == list.getCount() - 1 && last != null
                    && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
        }
        // If the view cannot scroll further down, its content is at the end.
        return !refreshableView.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onTouchListViewListener != null) {
            onTouchListViewListener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled or refreshing, children get every event, so a new pull cannot start
        // during a refresh.
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = ev.getY();
                lastX = ev.getX();
                isBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                break;
        }
        // Returning true takes the rest of the gesture away from the child and sends it to
        // onTouchEvent.
        return isBeingDragged;
    }

    /** 竖直方向移动超过touchSlop，且内容已到顶/底时开始拉动 */
    private void checkStartDrag(MotionEvent ev) {
        // During interception lastY and lastX are set only on DOWN, so this measures total
        // movement since the finger went down.
        float dy = ev.getY() - lastY;
        float dx = ev.getX() - lastX;
        // With a slop of 16, dy 20 and dx 5 starts a drag, while dy 20 and dx 25 does not, because
        // that move is more horizontal than vertical.
        if (!isBeingDragged && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
            // A positive dy means the finger moved down, which pulls from the start; a negative dy
            // pulls from the end.
            if (dy > 0 && mode.canPullFromStart() && isReadyForPullStart()) {
                startDrag(true, ev.getY());
            } else if (dy < 0 && mode.canPullFromEnd() && isReadyForPullEnd()) {
                startDrag(false, ev.getY());
            }
        }
    }

    private void startDrag(boolean fromStart, float y) {
        this.fromStart = fromStart;
        isBeingDragged = true;
        // Distance is counted from the point where the drag began, not from DOWN, so the content
        // does not jump by the slop amount.
        initialY = lastY = y;
        if (scrollAnimator != null) {
            // Stops a running scroll-back so the animation does not fight the finger.
            scrollAnimator.cancel();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = ev.getY();
                lastX = ev.getX();
                isBeingDragged = false;
                // Claims the gesture on DOWN only when the content is at an edge, so that later
                // MOVE events arrive here.
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                if (isBeingDragged) {
                    // lastY is updated before pullEvent, which measures initialY minus lastY.
                    lastY = ev.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    isBeingDragged = false;
                    // Releasing before the threshold only scrolls back. Only a release in the
                    // release state starts a refresh.
                    if (state == STATE_RELEASE_TO_REFRESH) {
                        startRefreshing(fromStart, true);
                    } else {
                        setState(STATE_RESET);
                        smoothScrollTo(0);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void pullEvent() {
        int value;
        if (fromStart) {
            // A downward finger makes initialY minus lastY negative, and min clamps upward moves
            // to 0. For example, 300px down gives -150, which passes a 120px bar and reaches the
            // release state.
            value = Math.round(Math.min(initialY - lastY, 0) / FRICTION);
        } else {
            // Pulling from the end mirrors this: the value is clamped to 0 or above, and the
            // footer is revealed.
            value = Math.round(Math.max(initialY - lastY, 0) / FRICTION);
        }
        scrollTo(0, value);
        // A value of 0, at the origin, leaves the state unchanged.
        if (value != 0) {
            setState(Math.abs(value) >= loadingHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH);
        }
    }

    private void smoothScrollTo(int y) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        // The animation starts from the current scrollY, so an interrupted animation carries on
        // from wherever it stopped.
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        scrollAnimator.setDuration(200);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame sets the scroll directly, which moves the header, content and footer
                // together.
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }

    /**
     * 刷新栏/加载栏：提示文字、上次刷新时间和转圈
     */
    private static class LoadingLayout extends FrameLayout implements ILoadingLayout {
        private final TextView labelView;
        private final TextView subLabelView;
        private final ImageView imageView;
        private final ProgressBar progressBar;
        private CharSequence pullLabel;
        private CharSequence releaseLabel;
        private CharSequence refreshingLabel;

        /**
         * Builds a centered row that holds an icon slot, a progress spinner and two text lines.
         * The spinner and the sub label start hidden.
         */
        LoadingLayout(Context context, String pullLabel, String releaseLabel, String refreshingLabel) {
            super(context);
            this.pullLabel = pullLabel;
            this.releaseLabel = releaseLabel;
            this.refreshingLabel = refreshingLabel;
            float density = context.getResources().getDisplayMetrics().density;
            int iconSize = (int) (24 * density);

            LinearLayout inner = new LinearLayout(context);
            inner.setOrientation(HORIZONTAL);
            inner.setGravity(Gravity.CENTER_VERTICAL);
            imageView = new ImageView(context);
            progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            progressBar.setVisibility(GONE);
            inner.addView(imageView, new LinearLayout.LayoutParams(iconSize, iconSize));
            inner.addView(progressBar, new LinearLayout.LayoutParams(iconSize, iconSize));

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setGravity(Gravity.CENTER_HORIZONTAL);
            labelView = new TextView(context);
            labelView.setTextColor(Color.GRAY);
            subLabelView = new TextView(context);
            subLabelView.setTextColor(Color.GRAY);
            subLabelView.setTextSize(12);
            subLabelView.setVisibility(GONE);
            texts.addView(labelView);
            texts.addView(subLabelView);
            LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textLp.leftMargin = (int) (10 * density);
            inner.addView(texts, textLp);

            addView(inner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // The bar starts in its pull look, so the pull label shows before any state change.
            pullToRefresh();
        }

        void pullToRefresh() {
            labelView.setText(pullLabel);
            progressBar.setVisibility(GONE);
            // The icon shows only if a drawable has been set, so a bar without one shows the text
            // alone.
            imageView.setVisibility(imageView.getDrawable() != null ? VISIBLE : GONE);
        }

        void releaseToRefresh() {
            // Only the text changes; the icon and the spinner keep their pull-state visibility.
            labelView.setText(releaseLabel);
        }

        void refreshing() {
            labelView.setText(refreshingLabel);
            imageView.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
        }

        @Override
        public void setLoadingDrawable(Drawable imageDrawable) {
            imageView.setImageDrawable(imageDrawable);
            // The icon stays hidden while the spinner is visible, so the refreshing look survives
            // a drawable change.
            imageView.setVisibility(imageDrawable != null && progressBar.getVisibility() != VISIBLE ? VISIBLE : GONE);
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            this.pullLabel = pullLabel;
            // A visible spinner stands for the refreshing state. The new pull label is shown at
            // once only when the spinner is not visible.
            if (progressBar.getVisibility() != VISIBLE) {
                labelView.setText(pullLabel);
            }
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            this.refreshingLabel = refreshingLabel;
            if (progressBar.getVisibility() == VISIBLE) {
                labelView.setText(refreshingLabel);
            }
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            // The new text is only stored; it appears the next time releaseToRefresh runs.
            this.releaseLabel = releaseLabel;
        }

        @Override
        public void setTextTypeface(Typeface typeface) {
            labelView.setTypeface(typeface);
        }

        @Override
        public void setLastRefreshingTime(long lastRefreshingTime) {
            // Formats the time as month-day and 24-hour time in the default time zone, then shows
            // it through setLastUpdatedLabel.
            setLastUpdatedLabel("上次刷新：" + new SimpleDateFormat("MM-dd HH:mm").format(new Date(lastRefreshingTime)));
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            subLabelView.setText(label);
            // A null or empty label hides the sub line instead of leaving a blank row.
            subLabelView.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
        }
    }
}
