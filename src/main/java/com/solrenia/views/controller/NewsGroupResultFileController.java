/*
 * Loads a cached news-group list from file for a BaseListFragment and shows it in the fragment's
 * adapter. getData reads the adapter, activity, list view, key, directory and category type from
 * the fragment at call time, then runs the file action directly. When the fragment should show a
 * local area, display waits until LocalAreaManager returns local data for the category type;
 * otherwise the list is shown at once.
 */
package com.solrenia.views.controller;

import android.app.Activity;

import com.solrenia.action.file.GetNewsGroupResultByFile;
import com.solrenia.controller.IResultListener;
import com.solrenia.entry.NewsGroup;
import com.solrenia.manager.LocalAreaManager;
import com.solrenia.pulltorefresh.library.PullToRefreshListView;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.MLog;
import com.solrenia.views.adapter.NewsSingleItemAdapter;
import com.solrenia.views.fragment.BaseListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewsGroupResultFileController extends BaseListController {

	private BaseListFragment fragment;
	private NewsSingleItemAdapter adapter;
	private Activity context;
	private ArrayList<NewsGroup> newsList;
	private PullToRefreshListView listview;
	private String path = "";
	private String categorytype = "";

	public NewsGroupResultFileController(BaseListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void getData() {
		adapter = (NewsSingleItemAdapter) fragment.getAdapter();
		context = fragment.getMActivity();
		listview = fragment.getListView();

		String pDir = fragment.getpDir();
		String key = fragment.getKey();
		categorytype = fragment.getCategorytype();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("key", key);
		path = pDir;
		params.put("path_dir", pDir);
		ResultListener listener = new ResultListener();
		new GetNewsGroupResultByFile().execute(context, params, listener);
	}

	class ResultListener implements IResultListener {

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish(Map<String, Object> result) {
			newsList = (ArrayList<NewsGroup>) result.get("data");
			// An empty or missing cache only logs, and the adapter is left unchanged.
			if (!CheckUtils.isEmptyList(newsList)) {
				if (LocalAreaManager.getInstance().isShowLocalArea(fragment)) {
					MLog.s("showView Area by File onFinish");
					LocalAreaManager.getInstance().getLocal(categorytype
							, new LocalAreaManager.OnLocalDataCallBack() {
						// The callback only holds back showView; the list shown is still the one
						// read from file.
						@Override
						public void onFiish(NewsGroup o) {
							showView();
							MLog.s("fragment--path-" + path);
						}
					});
				} else {
					showView();
					MLog.s("fragment--path-" + path);
				}
			} else {
				MLog.s("fragment--null-");
			}
		}

		@Override
		public void onFail(int statusCode) {
		}

		@Override
		public void isHasMoreData(boolean isHasMoreData) {
		}

	}

	private void showView() {
		// With the search view shown, the list is moved to index 2 before its data is replaced.
		if (fragment.isShowSearchView()) {
			listview.getListView().setSelection(2);
		}
		// The time taken to update the adapter is logged in milliseconds.
		long start = System.currentTimeMillis();
		adapter.setNewsGroups(newsList);
		adapter.notifyDataSetChanged();
		long end = System.currentTimeMillis();
		long time = end - start;
		MLog.i("showView file Time=" + time);
	}

}
