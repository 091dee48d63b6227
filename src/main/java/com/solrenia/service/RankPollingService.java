/*
 * Polls the ranking for the current article with period 20. It uses input type "6", or "5" for an
 * "interview" live, and fetches after the stored since id. It broadcasts the CommentData under
 * "rankData" on RANKRECEIVER.
 */
package com.solrenia.service;

import android.content.Intent;
import android.os.Bundle;

import com.solrenia.entry.BaseResult;
import com.solrenia.entry.CommentData;
import com.solrenia.entry.Result;
import com.solrenia.http.HttpRequestUtils;
import com.solrenia.manager.live.LiveDataUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.MLog;

/**
 * 排行榜
 * 
 */
public class RankPollingService extends BasePollingService {

	private Intent intent = new Intent("com.solrenia.RANKRECEIVER");
	private HttpRequestUtils httpRequestUtils = new HttpRequestUtils();
	public static final String ACTION = "com.solrenia.service.RankPollingService";

	public RankPollingService() {
		super("");
	}

	@Override
	public void onExecute(Intent intent) {

		// Connectivity is sampled once, before the try block. When offline, nothing is requested
		// or logged.
		boolean isConn = CommonUtils.isNetworkConnected();
		try {
			if (isConn) {
				String aId = LiveDataUtils.getCurArticleId();
				String inputType = "6";

				String curType = LiveDataUtils.getCurLiveType();

				// Only the exact string "interview" selects "5". Any other value, including null,
				// keeps "6" because equals is called on the literal.
				if ("interview".equals(curType)) {
					inputType = "5";
				}

				String sinceId = LiveDataUtils.getSinceId();

				BaseResult result = httpRequestUtils.getLiveData(aId, inputType, sinceId, "");
				// This logs the status Result, or null when the request returned nothing. The else
				// branch below logs that null case a second time.
				MLog.i("rank result=" + (result != null ? result.getResult() : null));
				if (result != null) {
					Result statusResult = result.getResult();
					if (statusResult != null && statusResult.getErrorCode() == 0) {
						CommentData rankData = (CommentData) result.getData();
						MLog.i("rank data=" + rankData);
						if (rankData != null) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("rankData", rankData);
							this.intent.putExtras(bundle);
							sendBroadcast(this.intent);
						}
					}
				} else {
					MLog.i("rank data=" + "null");
				}
			}

		} catch (Exception e) {
		}
	}

	@Override
	public int ConfigPollingTime() {
		// This value is read by the base constructor and gives a period of 20.
		return 20;
	}
}
