/*
 * Gives the non-auto-loading widgets their own refresh callback type on top of the shared base.
 * setOnRefreshListener wraps a listener of this package's type in the base's listener. The base
 * then drives refreshing as usual, and the user's callback receives this widget typed as this
 * package's base.
 */
package com.solrenia.pulltorefresh.library_no_automatic_loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 不自动加载的下拉刷新容器：拉动、刷新栏等与com.solrenia.pulltorefresh.library相同，
 * 只在上拉松手时（Mode为PULL_FROM_END或BOTH）加载更多。回调的是本包的OnRefreshListener。
 */
public abstract class PullToRefreshBase<T extends View> extends com.solrenia.pulltorefresh.library.PullToRefreshBase<T> {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public PullToRefreshBase(Context context) {
        super(context);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnRefreshListener<T> listener) {
        // Null clears the base listener instead of wrapping null, which would throw when the
        // wrapper was called.
        if (listener == null) {
            super.setOnRefreshListener(null);
            return;
        }
        super.setOnRefreshListener(new com.solrenia.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<T>() {
            @Override
            public void onRefresh(com.solrenia.pulltorefresh.library.PullToRefreshBase<T> refreshView) {
                // Passes the outer instance rather than the base's argument, so the callback gets
                // this package's type.
                listener.onRefresh(PullToRefreshBase.this);
            }
        });
    }
}
