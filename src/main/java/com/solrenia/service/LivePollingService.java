/*
 * Polls the main text-live feed with period 10 and also tracks live status. Each run uses input
 * type "1", or "2" for an "interview" live, and fetches data after the stored since id. It saves
 * the reported live status in LiveDataUtils and stops its own polling when that status is 3. On
 * LIVERECEIVER it broadcasts the data when the error code is 0, or only the code when it is 1.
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
import com.solrenia.utils.PollingUtils;

/**
 * 文字直播直播数据
 * 
 * 
 */
public class LivePollingService extends BasePollingService {

	private Intent intent = new Intent("com.solrenia.LIVERECEIVER");
	private HttpRequestUtils httpRequestUtils = new HttpRequestUtils();
	public static final String ACTION = "com.solrenia.service.LivePollingService";

	public LivePollingService() {
		super("");
	}

	@Override
	public void onExecute(Intent intent) {

		if (CommonUtils.isNetworkConnected()) {
			MLog.s("Live:changeState=3333333+=");
			try {
				String aId = LiveDataUtils.getCurArticleId();
				String inputType = "1";

				String curType = LiveDataUtils.getCurLiveType();

				// The check calls equals on the literal, so a null live type simply keeps "1".
				if ("interview".equals(curType)) {
					inputType = "2";
				}

				String sinceId = LiveDataUtils.getSinceId();

				BaseResult result = httpRequestUtils.getLiveData(aId, inputType, sinceId, "");
				if (result != null) {
					Result statusResult = result.getResult();
					int status = statusResult.getLive_status();
					// 直播结束时停止轮询
					if (status == 3) {
						// The schedule was re-armed in onHandleIntent before onExecute ran, so
						// this call cancels that re-arm. The rest of this run still proceeds, so
						// the status is saved and data is broadcast.
						PollingUtils.stopPollingService(this,getClass(),LivePollingService.ACTION);
					}
					// 保存当前状态
					LiveDataUtils.getInstance().setCurLiveStatus(status);
					Bundle bundle = new Bundle();
					// "liveresult" lets receivers tell the two cases apart: 0 arrives with
					// "liveData", and 1 arrives alone. Any other code broadcasts nothing.
					if (statusResult != null && statusResult.getErrorCode() == 0) {
						CommentData liveData = (CommentData) result.getData();
						if (liveData != null) {
							bundle.putInt("liveresult", statusResult.getErrorCode());
							bundle.putSerializable("liveData", liveData);
							this.intent.putExtras(bundle);
							sendBroadcast(this.intent);
						}
					} else if (statusResult != null && 1 == statusResult.getErrorCode()) {
						bundle.putInt("liveresult", statusResult.getErrorCode());
						this.intent.putExtras(bundle);
						sendBroadcast(this.intent);
					}
				}
			} catch (Exception e) {
				// Unlike the other pollers, failures here are printed and logged rather than
				// dropped silently.
				e.printStackTrace();
				MLog.s("Live:changeState=onExecute+=");
			}
		}
	}

	@Override
	public int ConfigPollingTime() {
		return 10;
	}

}
