/*
 * A WebView that reports whether it sits at the top (canPullDown) or the bottom (canPullUp) of its
 * page, so a pull-to-refresh container can start a pull; either check can be switched off with its
 * setter, and scrollToPx moves down by the loading bar's height once new content is added.
 */
package com.solrenia.views.widget.pulltorefreshwebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 放在PullToRefreshLayout中的WebView：滚到顶部时可下拉刷新，滚到底部时可上拉加载
 */
public class PullableWebView extends WebView {
    private boolean enablePullDown = true;
    private boolean enablePullUp = true;

    public PullableWebView(Context context) {
        super(context);
    }

    public PullableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEnablePullDown(boolean enablePullDown) {
        this.enablePullDown = enablePullDown;
    }

    public void setEnablePullUp(boolean enablePullUp) {
        this.enablePullUp = enablePullUp;
    }

    boolean canPullDown() {
        return enablePullDown && getScrollY() == 0;
    }

    boolean canPullUp() {
        // getContentHeight is in page pixels, so it is multiplied by the zoom scale and the view's
        // height is taken off to get the largest scroll offset: content 1000 at scale 2 in an
        // 800-pixel view counts as the bottom from scrollY 1200 on.
        return enablePullUp && getScrollY() >= getContentHeight() * getScale() - getMeasuredHeight();
    }

    /** 上拉加载的内容追加后，向下滚动加载栏的高度，使新内容接着显示 */
    public void scrollToPx() {
        // The bar height is in dp and is turned into pixels by the screen density, so on a
        // density-3 screen the view scrolls three pixels per dp.
        float density = getResources().getDisplayMetrics().density;
        scrollBy(0, (int) (PullToRefreshLayout.LOADING_VIEW_HEIGHT_DP * density));
    }
}
