/*
 * Declares two methods that take the view shown when a list has no content: a direct path and an
 * internal one.
 */
package com.solrenia.pulltorefresh.library_no_automatic_loading.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	/**
	 * 调用 AdapterView.setEmptyView(View)
	 */
	public void setEmptyView(View emptyView);

	/**
	 * 调用PullToRefreshBase.setEmptyView()，
	 * 然后调用setEmptyView() or setEmptyViewInternal() 
	 */
	public void setEmptyViewInternal(View emptyView);

}
