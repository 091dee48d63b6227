/*
 * Fetches text over HTTP with a fresh HttpBot carrying the default connect and read timeouts, then
 * optionally parses it. getJsonStr performs the request; getWebList and getWebObj pass the text to
 * a BaseJsonParser, and getWebString returns it raw. Subclasses call these protected methods.
 */
package com.solrenia.manager;

import com.solrenia.http.HttpBot;
import com.solrenia.manager.parser.json.BaseJsonParser;
import com.solrenia.utils.MLog;

import java.util.List;
import java.util.Map;

/**这个类主要将web和JSON合二为一*/
public class BaseManager {
	
	
	public static final int DEFAULT_IMAGE_CONNECT_TIMEOUT = 5000;
	public static final int DEFAULT_IMAGE_READ_TIMEOUT = 10000;

	public static final int DEFAULT_CONNECT_TIMEOUT = 20000;
	public static final int DEFAULT_READ_TIMEOUT = 20000;

	
	public static HttpBot getHttpBot() {
		HttpBot http = new HttpBot();
		http.setReadTimeOut(BaseManager.DEFAULT_READ_TIMEOUT);
		http.setConnectTimeOut(BaseManager.DEFAULT_CONNECT_TIMEOUT);
		return http;
	}
	
	
	/**
	 * 获取请求的json数据，所有尝试都失败时返回null
	 */
	protected String getJsonStr(String url, Map<String, String> params, String httpType)
			throws Exception {
		String json = null;
		
		// Makes up to two attempts and stops at the first call that returns without throwing. If
		// httpType is neither POST nor GET (case ignored), both passes send nothing and null is
		// returned.
		int tryNum = 2;
		HttpBot http = getHttpBot();
		
		while (tryNum > 0) {
			tryNum--;
			try {
				if ("POST".equalsIgnoreCase(httpType)) {
					json = http.post(url, params);
					break;
				} else if ("GET".equalsIgnoreCase(httpType)) {
					json = http.get(url);
					break;
				}
			}catch (Exception e) {
				// 请求失败时重试
			}finally{
				// close runs after every attempt, whether it succeeded or failed.
				http.close();
			}
		}
		return json;
	}
	
	
	/**
	 * 获得列表数据
	 */
	@SuppressWarnings("rawtypes")
	protected List getWebList(String url, Map<String, String> params, String httpType, BaseJsonParser baseJsonParser)
			throws Exception {
		List objs = null;
		try {
			String json = getJsonStr(url, params, httpType);
			// The request has already been sent by this point, so a null parser still costs a
			// network call before null is returned.
			if (null == baseJsonParser) {
				return null;
			}
			// json is null here when every attempt failed, and the parser receives it as it is.
			objs = baseJsonParser.getObjectList(json);
		}catch (Exception e) {
			throw e;
		}
		return objs;
	}

	/**
	 * 获得对象数据
	 */
	protected Object getWebObj(String url, Map<String, String> params, String httpType, BaseJsonParser baseJsonParser)
			throws Exception {
		Object obj = null;
		try {
			MLog.s("App getNews 4444");
			String json = getJsonStr(url, params, httpType);
			if (null == baseJsonParser) {
				return null;
			}
			MLog.s("App getNews 5555");
			obj = baseJsonParser.getObject(json);
			MLog.s("App getNews 5.5.5.5.5.5.5");
		}catch (Exception e) {
			throw e;
		}
		return obj;
	}

	/**
	 * 获得json数据
	 */
	protected String getWebString(String url, Map<String, String> params, String httpType)
			throws Exception{
		String json = null;
		try {
			json = getJsonStr(url, params, httpType);
		}catch (Exception e) {
			throw e;
		}
		return json;
	}
	
}
