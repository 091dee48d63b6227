/*
 * Fetches the history date list from the web on a background thread, marks the entries already
 * downloaded, saves the list to file and publishes it to SystemManager. The thread calls
 * HttpRequestUtils.getPaperHistory and passes a map to the listener only when the response and its
 * result are non-null and the error code is 0. onFinish then stores newsList and calls saveData,
 * so all of this runs on that background thread.
 */
package com.solrenia.views.controller;

import android.content.Context;

import com.solrenia.action.file.SavePaperHistoryByFile;
import com.solrenia.controller.ActionController;
import com.solrenia.controller.IResultListener;
import com.solrenia.entry.PaperHistory;
import com.solrenia.entry.PaperHistoryData;
import com.solrenia.http.HttpRequestUtils;
import com.solrenia.manager.SystemManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史列表
 */
public class PaperHistoryController {
	public static final String HISTORY = "_history";
	public static final String HISTORY_DOWN = "_history_down";
	private ArrayList<PaperHistory> newsList;
	private Context context;

	public void getData(Context context) {
		this.context = context;
		ShowNewsResultListener resultListener = new ShowNewsResultListener();
		// The try covers only creating and starting the thread. Exceptions inside run are not
		// caught here, so onFail(3000) fires only if starting fails.
		try{
			new Thread() {
				@Override
				public void run() {
					HttpRequestUtils httpRequest = new HttpRequestUtils();
					PaperHistoryData data = httpRequest.getPaperHistory();
					if (data != null) {
						if (data.getResult() != null) {
							if (data.getResult().getErrorCode() == 0) {
								List<PaperHistory> imageList = data.getData();
								Map<String,Object> map=new HashMap<String,Object>();
								map.put("paper_history_web", imageList);
								resultListener.onFinish(map);
							}
						}
					}
				}
			}.start();
		} catch (Exception e) {
			resultListener.onFail(3000);
		}
	}
	/**
	 * Reads a serialized map from date to download status. Only entries whose status is exactly
	 * "100" get that value set, and a null map skips marking. The same result map then gets a key
	 * and a path_dir and is posted to SavePaperHistoryByFile. A ClassCastException is swallowed,
	 * which leaves the list neither saved nor published.
	 */
	private void saveData(Map<String,Object> result){
		try {
			String newsPath = FileUtils.getFileUrl("pDir" + 17 + HISTORY_DOWN,
					" 17");
			Map<String, String> downs = (Map<String, String>) FileUtils
					.unserializeObject(newsPath);
			if (downs != null) {
				int size = newsList.size();
				for (int i = 0; i < size; i++) {
					String downStr = downs.get(newsList.get(i).getDate());
					if (CheckUtils.isNoEmptyStr(downStr)) {
						if ("100".equals(downStr)) {
							newsList.get(i).setDownLoad(downStr);
						}
					}
				}
			}

			// String concatenation gives "tagId17" here and "pDir17_history" for the directory.
			result.put("key", "tagId" + 17);
			result.put("path_dir", "pDir" + 17 + HISTORY);
			ActionController.postFile(context,
					SavePaperHistoryByFile.class, result, null);
			SystemManager.getInstance().setHistoryList(newsList);
		} catch (ClassCastException e) {
			
		}
	}
	class ShowNewsResultListener implements IResultListener {
		@Override
		public void onStart() {
			
		}

		@Override
		public void onFinish(Map<String, Object> result) {
			newsList = (ArrayList<PaperHistory>) result.get("paper_history_web");
			if (!CheckUtils.isEmptyList(newsList)) {
				saveData(result);
			}
		}

		@Override
		public void onFail(int statusCode) {
			
		}

		@Override
		public void isHasMoreData(boolean hasMore) {
			
		}
	}
}
