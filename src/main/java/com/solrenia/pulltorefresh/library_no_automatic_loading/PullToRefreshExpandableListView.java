/*
 * Plugs a plain ExpandableListView into the non-auto-loading base, which supplies pull-down
 * refresh and pull-up loading; setAdapter forwards to the inner list, whose group and child rows
 * come from an ExpandableListAdapter.
 */
package com.solrenia.pulltorefresh.library_no_automatic_loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 下拉刷新、上拉加载更多（不自动加载）的ExpandableListView
 */
public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        // Unlike the auto-loading list, no footer or empty page is added here.
        return new ExpandableListView(context);
    }

    public void setAdapter(ExpandableListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }
}
