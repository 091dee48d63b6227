/*
 * Wraps a PullableWebView together with a header bar and a footer bar it adds itself, and shifts
 * all three vertically by pullDistance. dispatchTouchEvent turns drags into pullDistance when the
 * web view can pull down or up, moving half as far as the finger. A release past the bar height
 * starts a refresh or a load: the bar stays visible and the listener is called. The caller must
 * then call refreshFinish or loadmoreFinish, which animates back and allows pulling again. While a
 * refresh or load is running, touches pass straight through.
 */
package com.solrenia.views.widget.pulltorefreshwebview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 包住一个PullableWebView：内容在顶部时下拉刷新，在底部时上拉加载更多。
 * 刷新/加载完成后由使用者调用refreshFinish/loadmoreFinish收起。
 */
public class PullToRefreshLayout extends RelativeLayout {
    /** 刷新栏/加载栏高度 */
    static final int LOADING_VIEW_HEIGHT_DP = 50;

    /**
     * INIT covers both idle and a pull that has not yet reached the bar height.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;

    /**
     * Any other result is shown as a failure.
     */
    private static final int SUCCEED = 0;

    private int state = INIT;
    private OnRefreshListener onRefreshListener;
    private PullableWebView pullableView;
    private TextView headView;
    private TextView loadmoreView;
    private int loadingHeight;
    /** >0 下拉的距离，<0 上拉的距离 */
    private float pullDistance;
    private float lastY;
    private ValueAnimator backAnimator;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // If several children are PullableWebViews, the last one found is used; it is looked
            // up only here.
            if (getChildAt(i) instanceof PullableWebView) {
                pullableView = (PullableWebView) getChildAt(i);
            }
        }
        // For example, 50 dp at density 2 gives 100 px, truncated toward zero.
        loadingHeight = (int) (LOADING_VIEW_HEIGHT_DP * getResources().getDisplayMetrics().density);
        headView = createLoadingView();
        LayoutParams headLp = new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight);
        headLp.addRule(ALIGN_PARENT_TOP);
        addView(headView, headLp);
        loadmoreView = createLoadingView();
        LayoutParams loadLp = new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight);
        loadLp.addRule(ALIGN_PARENT_BOTTOM);
        addView(loadmoreView, loadLp);
        // At zero, the header sits one bar height above the top and the footer one bar height
        // below the bottom, both out of view.
        moveTo(0);
    }

    private TextView createLoadingView() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        return view;
    }

    /** 刷新完成，result为SUCCEED表示成功 */
    public void refreshFinish(int result) {
        headView.setText(result == SUCCEED ? "刷新成功" : "刷新失败");
        backToInit();
    }

    /** 加载完成，result为SUCCEED表示成功 */
    public void loadmoreFinish(int result) {
        loadmoreView.setText(result == SUCCEED ? "加载成功" : "加载失败");
        backToInit();
    }

    private void backToInit() {
        // The state goes back to INIT at once, so a new pull can start while the 200 ms return is
        // still running.
        state = INIT;
        animateTo(0);
    }

    private void animateTo(float target) {
        // Cancels the previous animation so two animators never fight over pullDistance; the new
        // one starts from wherever the content is now.
        if (backAnimator != null) {
            backAnimator.cancel();
        }
        backAnimator = ValueAnimator.ofFloat(pullDistance, target);
        backAnimator.setDuration(200);
        backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        backAnimator.start();
    }

    private void moveTo(float distance) {
        pullDistance = distance;
        if (pullableView != null) {
            // With a 100 px bar and distance 60: the web view moves down 60, the header sits at
            // -40 (60 px visible), and the footer at +160.
            pullableView.setTranslationY(distance);
        }
        headView.setTranslationY(distance - loadingHeight);
        loadmoreView.setTranslationY(distance + loadingHeight);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (pullableView == null || state == REFRESHING || state == LOADING) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                // Stopping the return animation lets a new drag continue from the current offset.
                if (backAnimator != null) {
                    backAnimator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Halving the finger movement makes an 80 px drag pull 40 px.
                float dy = (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                // Once a pull has started it follows the finger regardless of canPullDown.
                // Clamping at 0 stops a reversing pull at the edge instead of flipping it into a
                // pull up within the same move.
                if (pullDistance > 0 || (pullDistance == 0 && dy > 0 && pullableView.canPullDown())) {
                    moveTo(Math.max(0, pullDistance + dy));
                    // With a 100 px bar, a pull of 100 or more arms the refresh.
                    state = pullDistance >= loadingHeight ? RELEASE_TO_REFRESH : INIT;
                    headView.setText(state == RELEASE_TO_REFRESH ? "释放立即刷新" : "下拉刷新");
                    return cancelChildren(ev);
                }
                // Mirrors the pull-down branch with negative distances, using canPullUp to decide
                // when an upward pull may start.
                if (pullDistance < 0 || (pullDistance == 0 && dy < 0 && pullableView.canPullUp())) {
                    moveTo(Math.min(0, pullDistance + dy));
                    state = -pullDistance >= loadingHeight ? RELEASE_TO_LOAD : INIT;
                    loadmoreView.setText(state == RELEASE_TO_LOAD ? "释放立即加载" : "上拉加载更多");
                    return cancelChildren(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An armed pull animates to exactly one bar height so the bar stays in view. An
                // unarmed pull returns to zero. Either way, the up event still goes on to the
                // children.
                if (state == RELEASE_TO_REFRESH) {
                    state = REFRESHING;
                    headView.setText("正在刷新...");
                    animateTo(loadingHeight);
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    state = LOADING;
                    loadmoreView.setText("正在加载...");
                    animateTo(-loadingHeight);
                    if (onRefreshListener != null) {
                        onRefreshListener.onLoadMore(this);
                    }
                } else if (pullDistance != 0) {
                    animateTo(0);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** 拉动时不再把移动事件交给WebView滚动 */
    private boolean cancelChildren(MotionEvent ev) {
        // The web view gets a copy of the event turned into ACTION_CANCEL instead of the move, so
        // it does not scroll while the layout is being pulled. The copy is recycled afterwards.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        return true;
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
