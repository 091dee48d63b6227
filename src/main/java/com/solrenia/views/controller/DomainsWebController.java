/*
 * Fetches a domain list from the web for a SortActivity, caches it to a file and shows it in the
 * activity's adapter. getData posts the request with the activity's type. On success the listener
 * stores the list in the shared domains field, saveData writes the whole result map to file and
 * timestamps the key, and showView fills the adapter. The adapter is read once in the constructor,
 * so the activity must have created it before this controller is built.
 */
package com.solrenia.views.controller;

import android.widget.Toast;

import com.solrenia.action.file.SaveDomainsByFile;
import com.solrenia.action.web.GetDomainsByWeb;
import com.solrenia.controller.ActionController;
import com.solrenia.controller.IResultListener;
import com.solrenia.entry.AskDomains;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.PreferenceUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.SortListAdapter;
import com.solrenia.views.ui.SortActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DomainsWebController {

	private SortActivity context;
	private SortListAdapter adapter;

	private ArrayList<AskDomains> domains;

	public DomainsWebController(SortActivity context) {
		super();
		this.context = context;
		this.adapter = context.getAdapter();
	}

	public void getData() {
		String type = context.getType();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		ConnectListResultListener resultListener = new ConnectListResultListener();
		ActionController.postWeb(context, GetDomainsByWeb.class, params, resultListener);
	}

	class ConnectListResultListener implements IResultListener {

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish(Map<String, Object> result) {
			// The cache save and timestamp run whether or not the list is empty; only showView
			// skips an empty or missing list.
			domains = (ArrayList<AskDomains>) result.get("news_list_by_web");
			saveData(result);
			showView();
		}

		@Override
		public void onFail(int statusCode) {
			// Status code 2000 gets the web-error toast; any other code gets the no-data toast.
			if (2000 == statusCode) {
				Toast.makeText(context, R.string.error_web_notify_text, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, R.string.no_data_notify_text, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void isHasMoreData(boolean isHasMoreData) {
		}

	}

	private void saveData(Map<String, Object> result) {
		result.put("key", context.getKey());
		result.put("path_dir", context.getpDir());
		ActionController.postFile(context, SaveDomainsByFile.class, result, null);
		PreferenceUtils.saveLongPreference(context.getKey(), System.currentTimeMillis(), context);
	}

	private void showView() {
		if (!CheckUtils.isEmptyList(domains)) {
			adapter.setData(domains);
			adapter.notifyDataSetChanged();
		}
	}

}
