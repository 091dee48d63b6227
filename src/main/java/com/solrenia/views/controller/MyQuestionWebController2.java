/*
 * Fetches the user's question list from the web for a MyQuestionFragment, caches it and shows it,
 * while driving the pull-to-refresh widget and the fragment's refresh flag. The flag is cleared
 * when a request starts and set again on success or failure. The list view's refresh is completed
 * at once on success, or 100 ms later on failure. The adapter and list view are read once in the
 * constructor.
 */
package com.solrenia.views.controller;

import android.os.Handler;
import android.widget.Toast;

import com.solrenia.pulltorefresh.library.PullToRefreshListView;
import com.solrenia.action.file.SaveQuestionListByFile;
import com.solrenia.action.web.GetQuestionListByWeb;
import com.solrenia.base.App;
import com.solrenia.controller.ActionController;
import com.solrenia.controller.IResultListener;
import com.solrenia.entry.Question;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.PreferenceUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.template.MyQuestionAdapter;
import com.solrenia.views.fragment.MyQuestionFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyQuestionWebController2 {

	private MyQuestionFragment context;
	private MyQuestionAdapter adapter;
	private ArrayList<Question> newsList;
	private PullToRefreshListView mListView;

	public MyQuestionWebController2(MyQuestionFragment context) {
		super();
		this.context = context;
		this.adapter = context.getAdapter();
		this.mListView = context.getmListView();
	}

	public void getData() {

		// Any exception while building or posting the request is printed and swallowed, so the
		// refresh indicator and flag stay as they were.
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("tag_id", context.getUserId());
			params.put("date", context.getUdid());
			params.put("type", -2);
			params.put("my_question_fragmenttype", context.getType());
			ConnectListResultListener resultListener = new ConnectListResultListener();
			ActionController.postWeb(context.getActivity(), GetQuestionListByWeb.class, params,
					resultListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	class ConnectListResultListener implements IResultListener {

		@Override
		public void onStart() {
			if (context.isRefreshFlag()) {
				context.setRefreshFlag(false);
			}
		}

		@Override
		public void onFinish(Map<String, Object> result) {
			mListView.onRefreshComplete();
			context.setRefreshFlag(true);
			newsList = (ArrayList<Question>) result.get("news_list_by_web");

			// Empty replies are neither cached nor shown, so the adapter keeps its previous
			// questions.
			if (CheckUtils.isNoEmptyList(newsList)) {
				saveData(result);
				showView();
			}
		}

		@Override
		public void onFail(int statusCode) {
			context.setRefreshFlag(true);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					mListView.onRefreshComplete();
				}
			}, 100L);

			// Only status code 2000 shows a toast; other failures end without one.
			if (2000 == statusCode) {
				Toast.makeText(context.getActivity(), R.string.error_web_notify_text,
						Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void isHasMoreData(boolean isHasMoreData) {
		}

	}

	private void saveData(Map<String, Object> result) {
		result.put("key", context.getKey());
		result.put("path_dir", context.getpDir());
		ActionController.postFile(context.getActivity(), SaveQuestionListByFile.class, result, null);
		// The fetch time is stored under the same key used for the cache file.
		PreferenceUtils.saveLongPreference(context.getKey(), System.currentTimeMillis(), App.getInstance());
	}

	private void showView() {
		if (!CheckUtils.isEmptyList(newsList)) {
			adapter.setQuestionList(newsList);
			adapter.notifyDataSetChanged();
		}
	}

}
