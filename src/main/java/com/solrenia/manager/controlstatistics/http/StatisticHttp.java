/*
 * A lazily created singleton; getInstance is synchronized so that only one instance is made. post
 * hands the URL and the string parameters to the shared HttpBot, returns its string result
 * unchanged and lets any exception propagate.
 */
package com.solrenia.manager.controlstatistics.http;

import com.solrenia.http.HttpBot;

import java.util.Map;

/**
 * 统计数据上传
 */
public class StatisticHttp {

	private static StatisticHttp instance;

	public static synchronized StatisticHttp getInstance() {
		if (instance == null) {
			instance = new StatisticHttp();
		}
		return instance;
	}

	public String post(String url, Map<String, String> params) throws Exception {
		return HttpBot.getInstance().post(url, params);
	}
}
