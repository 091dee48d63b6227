package com.solrenia.pulltorefresh.library.internal;

import android.view.View;

/**
 * Two ways to set an empty view: one calls the AdapterView directly, the other goes through
 * PullToRefreshBase.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Calls upto AdapterView.setEmptyView(View)
	 */
	public void setEmptyView(View emptyView);

	/**
	 * Should call PullToRefreshBase.setEmptyView() which will then
	 * automatically call through to setEmptyView() or setEmptyViewInternal() 
	 */
	public void setEmptyViewInternal(View emptyView);

}
