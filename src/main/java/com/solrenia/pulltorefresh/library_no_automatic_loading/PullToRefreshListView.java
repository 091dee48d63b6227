/*
 * A pull-to-refresh wrapper whose refreshable view is a plain ListView. The setAdapter and
 * setOnItemClickListener calls here go straight to the ListView that getRefreshableView returns,
 * so callers can treat this wrapper like the list.
 */
package com.solrenia.pulltorefresh.library_no_automatic_loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新、上拉加载更多（不自动加载）的ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The list is built from the context alone; the attrs passed in are not applied to it.
        return new ListView(context);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
