/*
 * Connects BaseListFragment to news-group controllers: the file, refresh and more-data controllers
 * are NewsGroupResultFileController, NewsGroupResultWebController and
 * NewsGroupResultMoreController, each built with this fragment. The data hooks and onShowView are
 * left empty, and configAdapter returns null.
 */
package com.solrenia.views.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solrenia.views.adapter.NewsSingleItemAdapter;
import com.solrenia.views.controller.BaseListController;
import com.solrenia.views.controller.NewsGroupResultFileController;
import com.solrenia.views.controller.NewsGroupResultMoreController;
import com.solrenia.views.controller.NewsGroupResultWebController;

public class NewsFragment extends BaseListFragment{
	
	@Override
	public void onShowView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
	}

	@Override
	public void OnStyleChange() {
		super.OnStyleChange();
		// The cast throws unless the adapter is a NewsSingleItemAdapter, and a null adapter is
		// skipped before the list style and local style are reapplied.
		NewsSingleItemAdapter adapter = (NewsSingleItemAdapter)getAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		setListview();
		changeLocalStyle();
	}

	@Override
	public void getData() {
		
	}

	@Override
	public void getFileData() {
		
	}

	@Override
	public void getRefreshData() {
		
	}

	@Override
	public void getMoreData() {
		
	}

	@Override
	public BaseListController configFileController() {
		return new NewsGroupResultFileController(this);
	}

	@Override
	public BaseListController configRefreshController() {
		return new NewsGroupResultWebController(this);
	}

	@Override
	public BaseListController configMoreController() {
		return new NewsGroupResultMoreController(this);
	}

	@Override
	public BaseAdapter configAdapter() {
		return null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
}
