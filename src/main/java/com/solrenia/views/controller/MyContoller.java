/*
 * Asks the web for the current activity entry and shows or hides the activity item on a MyFragment
 * to match. The same object is the click listener that logs taps on that item. getActStatus posts
 * a news-group request with systype "activity" and every other parameter empty, and the listener
 * decides visibility from the reply.
 */
package com.solrenia.views.controller;

import android.content.Context;
import android.view.View;

import com.solrenia.action.web.GetNewsGroupResultByWeb;
import com.solrenia.controller.ActionController;
import com.solrenia.controller.IResultListener;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.fragment.MyFragment;
import com.solrenia.views.listener.OnPreClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyContoller implements OnPreClickListener {

	private Context context;
	private MyFragment myFragment;

	public MyContoller(Context context, MyFragment myFragment) {
		super();
		this.context = context;
		this.myFragment = myFragment;
	}

	public void getActStatus() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("categoryid", "");
		params.put("categorytype", "");
		params.put("systype", "activity");
		params.put("time_request", "");
		params.put("maxid", "");
		params.put("sinceid", "");
		ActResultListener listener = new ActResultListener();
		ActionController.postWeb(context, GetNewsGroupResultByWeb.class, params, listener);
	}

	class ActResultListener implements IResultListener {

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish(Map<String, Object> result) {
			String s = (String) result.get("categoryid");
			ArrayList<NewsGroup> newsList = (ArrayList<NewsGroup>) result
					.get("data");
			// The item is shown only when the first group has a first entry with a non-empty short
			// title, and that entry is passed to the fragment. Any other reply hides the item, and
			// so does any failure.
			if (CheckUtils.isNoEmptyList(newsList)
					&& CheckUtils.isNoEmptyList(newsList.get(0).getGroup_data())) {
				GroupData data = newsList.get(0).getGroup_data().get(0);
				String title = data.getShort_title();
				if (CheckUtils.isNoEmptyStr(title)) {
					myFragment.setActVisible(data);
				} else {
					myFragment.setActInVisible();
				}
			} else {
				myFragment.setActInVisible();
			}
		}

		@Override
		public void onFail(int statusCode) {
			myFragment.setActInVisible();
		}

		@Override
		public void isHasMoreData(boolean isHasMoreData) {
		}

	}

	@Override
	public void onPreClick(View v) {
		StatisticUtils.setClickDb("MY_ACTIVITY_BTN");
	}

}
