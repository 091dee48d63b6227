/*
 * Uploads locally stored statistics on a 3 * 60 period. Each run asks ControlDb how much data it
 * holds, and if there is any, posts its JSON as the single "data" form field through
 * StatisticHttp. When the parsed response reports "0", the NewStatisticsDBManage store is emptied;
 * otherwise the data stays for the next run.
 */
package com.solrenia.service;

import android.content.Intent;

import com.solrenia.http.HttpParseUtils;
import com.solrenia.manager.controlstatistics.ControlDb;
import com.solrenia.manager.controlstatistics.NewStatisticsDBManage;
import com.solrenia.manager.controlstatistics.dbbeen.ResultBean;
import com.solrenia.manager.controlstatistics.http.StatisticHttp;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.MLog;

import java.util.HashMap;
import java.util.Map;

/**[上传统计数据]
 * 
 * @category 开启一个线程,执行轮询,定时访问网络上传统计数据
 */
public class StatisticsService extends BasePollingService {

	public static final int POLL_SEND_TIME = 3 * 60;
	StatisticHttp http;
	NewStatisticsDBManage newStatisticsDBManage;
	private static final String URL="http://stats.example:80/total/total.php?";
	public static final String ACTION = "com.solrenia.service.StatisticsService";


	public StatisticsService() {
		super("");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// IntentService runs onCreate before any onHandleIntent, so these helpers are set before
		// onExecute uses them.
		http = StatisticHttp.getInstance();
		newStatisticsDBManage=NewStatisticsDBManage.getInstance();
	}
	
	@Override
	public void onExecute(Intent intent) {
		// Only the getDataLength call is timed, for the log line.
		long s=System.currentTimeMillis();
		int length= ControlDb.getInstance().getDataLength();
		long e=System.currentTimeMillis();
		MLog.i("SService time1="+(e-s)+",length="+length);
		MLog.i("SService length=" + length);
		if (length>0) {
			Map<String, String> params = getStatisticsParamsByType();
			MLog.map("SService params=", params);
			// 发送数据请求
			if (params != null && params.size() > 0) {
				try {
					String jsonStr = http.post(URL, params);
					if (jsonStr != null) {
						ResultBean resultBean = HttpParseUtils.getGsonInstance().fromJson(jsonStr, ResultBean.class);
						// Only a result of exactly "0" clears the store. A null response, a parse
						// failure or any other value leaves the data to be sent again, and all
						// exceptions are dropped.
						if (resultBean.getResult().equals("0")) {
							newStatisticsDBManage.setEmpty();
						}
					}
				} catch (Exception e1) {
				}
			}
		}
	}

	/**
	 * Returns null rather than an empty map when ControlDb yields no JSON. onExecute treats both
	 * cases alike and skips the upload.
	 */
	private HashMap<String, String> getStatisticsParamsByType() {
		String data = ControlDb.getInstance().getjson();
		HashMap<String, String> params = null;
		if (!CheckUtils.isEmptyStr(data)) {
			params = new HashMap<String, String>();// 请求参数的集合
			params.put("data", data);
		} else {
			return null;
		}
		return params;
	}

	@Override
	public int ConfigPollingTime() {
		// This is read by the base constructor and replaces the default with 180.
		return POLL_SEND_TIME;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
