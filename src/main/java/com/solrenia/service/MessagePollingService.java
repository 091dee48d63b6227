/*
 * Unlike the other pollers, this is a plain Service with no schedule of its own. On every start,
 * when the device is online, it launches a thread that fetches message data once. It then
 * broadcasts that data under "messageData" on MESSAGERECEIVER.
 */
package com.solrenia.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.solrenia.entry.BaseResult;
import com.solrenia.entry.MessageData;
import com.solrenia.entry.Result;
import com.solrenia.http.HttpRequestUtils;
import com.solrenia.utils.CommonUtils;

/**
 * 消息轮询
 * 
 */
public class MessagePollingService extends Service {
	private Intent intent = new Intent("com.solrenia.MESSAGERECEIVER");
	private HttpRequestUtils httpRequestUtils = new HttpRequestUtils();
	public static final String ACTION = "com.solrenia.service.MessagePollingService";

	@Override
	public IBinder onBind(Intent paramIntent) {
		// The service is started, not bound, and returning null refuses binding.
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		if (CommonUtils.isNetworkConnected()) {
			// onStart runs on the main thread, where Android forbids network calls, so each start
			// spawns a new thread. Overlapping starts therefore mean overlapping requests.
			new MessagePollingThread().start();
		}
	}

	class MessagePollingThread extends Thread {
		@Override
		public void run() {

			// Connectivity is checked again inside the thread because it can change between
			// onStart and the thread running.
			if (CommonUtils.isNetworkConnected()) {
				try {
					BaseResult result = httpRequestUtils.getMessageData();
					if (result != null) {
						Result statusResult = result.getResult();
						if (statusResult != null && statusResult.getErrorCode() == 0) {
							MessageData messageData = (MessageData) result.getData();
							if (messageData != null) {
								Bundle bundle = new Bundle();
								bundle.putSerializable("messageData", messageData);
								intent.putExtras(bundle);
								sendBroadcast(intent);
							}
						}
					}
				} catch (Exception e) {
				}
			}
		}
	}

}
