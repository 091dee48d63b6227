/*
 * Polls interactive-space data for the current article. On each run, when the device is online, it
 * requests live data of input type "7" and broadcasts the result on INTERRECEIVER.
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

/**
 * 互动空间数据
 * 
 */
public class InterPollingService extends BasePollingService {

	private Intent intent = new Intent("com.solrenia.INTERRECEIVER");
	private HttpRequestUtils httpRequestUtils = new HttpRequestUtils();
	public static final String ACTION = "com.solrenia.service.InterPollingService";

	public InterPollingService() {
		super("");
	}

	@Override
	public void onExecute(Intent intent) {

		if (CommonUtils.isNetworkConnected()) {
			try {
				String aId = LiveDataUtils.getCurArticleId();
				String inputType = "7";

				// Unlike the chat, live and rank pollers, this one reads no since id from
				// LiveDataUtils and always sends an empty string.
				String sinceId = "";
				BaseResult result = httpRequestUtils.getLiveData(aId, inputType, sinceId, "");
				if (result != null) {
					Result statusResult = result.getResult();
					if (statusResult != null && statusResult.getErrorCode() == 0) {
						CommentData interData = (CommentData) result.getData();
						if (interData != null) {
							Bundle bundle = new Bundle();
							// Receivers get the input type "7" under "articletype" alongside the
							// CommentData under "interData". Both are merged into the shared
							// intent.
							bundle.putString("articletype", inputType);
							bundle.putSerializable("interData", interData);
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
		// This value is read by the base constructor and gives a period of 20.
		return 20;
	}

}
