/*
 * Polls counts for the current live. On each run, when the device is online, it asks getDataCounts
 * about a single key built from the article id and the live type. It then broadcasts the returned
 * DataCount list under "statusData" on STATUSRECEIVER.
 */
package com.solrenia.service;

import android.content.Intent;
import android.os.Bundle;

import com.solrenia.entry.BaseResult;
import com.solrenia.entry.DataCount;
import com.solrenia.entry.Result;
import com.solrenia.http.HttpRequestUtils;
import com.solrenia.manager.live.LiveDataUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 所得文字直播状态
 * 
 */
public class LiveStatusPollingService extends BasePollingService {

	private Intent intent = new Intent("com.solrenia.STATUSRECEIVER");
	public static final String ACTION = "com.solrenia.service.LiveStatusPollingService";

	private HttpRequestUtils httpRequestUtils = new HttpRequestUtils();

	public LiveStatusPollingService() {
		super("");
	}

	@Override
	public void onExecute(Intent intent) {

		if (CommonUtils.isNetworkConnected()) {
			try {
				String aId = LiveDataUtils.getCurArticleId();
				MLog.i("LiveStatusPollingService onExecute articleId=" + aId);
				String curType = LiveDataUtils.getCurLiveType();

				List<String> aIds = new ArrayList<String>();

				// The key joins the two values with an underscore. For example, article "123" with
				// type "interview" gives "123_interview", and a null value appears as the text
				// "null".
				aIds.add(aId + "_" + curType);
				BaseResult result = httpRequestUtils.getDataCounts(aIds);
				if (result != null) {
					Result statusResult = result.getResult();
					if (statusResult != null && statusResult.getErrorCode() == 0) {
						// The cast checks only that the data is an ArrayList; element types are
						// not verified here. A non-list value throws ClassCastException, which the
						// catch below drops.
						ArrayList<DataCount> statusData = (ArrayList<DataCount>) result.getData();
						if (CheckUtils.isNoEmptyList(statusData)) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("statusData", statusData);
							this.intent.putExtras(bundle);
							sendBroadcast(this.intent);
						}
					}
				}
			} catch (Exception e) {

			}
		}
	}

	@Override
	public int ConfigPollingTime() {
		// Returning 0 selects the base default period of 15.
		return 0;
	}

}
