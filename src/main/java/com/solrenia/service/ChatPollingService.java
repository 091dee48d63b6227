/*
 * Polls chat messages for the current article. On each run, when the device is online, it requests
 * live data of input type "4" after the stored since id. It then broadcasts the returned
 * CommentData under "chatData" on the CHATRECEIVER action.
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
 * 文字直播聊天消息
 * 
 */
public class ChatPollingService extends BasePollingService {

	/**
	 * One intent object is reused for every broadcast. Because putExtras merges into it, extras
	 * accumulate across runs and "chatData" is replaced each time.
	 */
	private Intent intent = new Intent("com.solrenia.CHATRECEIVER");
	private HttpRequestUtils httpRequestUtils = new HttpRequestUtils();
	public static final String ACTION = "com.solrenia.service.ChatPollingService";

	public ChatPollingService() {
		super("");
	}

	@Override
	public void onExecute(Intent intent) {

		if (CommonUtils.isNetworkConnected()) {
			try {
				String aId = LiveDataUtils.getCurArticleId();
				String inputType = "4";

				MLog.i("Chat onExe");

				String sinceId = LiveDataUtils.getSinceId();

				// Nothing is broadcast on a null result, a nonzero error code or null data.
				// Exceptions are dropped, and the schedule was already re-armed, so the next run
				// simply tries again.
				BaseResult result = httpRequestUtils.getLiveData(aId, inputType, sinceId, "");
				if (result != null) {
					Result statusResult = result.getResult();
					if (statusResult != null && statusResult.getErrorCode() == 0) {
						CommentData chatData = (CommentData) result.getData();
						if (chatData != null) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("chatData", chatData);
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
		// This value is read by the base constructor and gives a period of 20 instead of the
		// default 15.
		return 20;
	}

}
