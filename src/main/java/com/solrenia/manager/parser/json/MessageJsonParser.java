/*
 * Deserializes the whole body into a MessageResult through the shared Gson and returns it as a
 * BaseResult, or null when parsing throws.
 */
package com.solrenia.manager.parser.json;

import com.solrenia.entry.BaseResult;
import com.solrenia.entry.result.MessageResult;
import com.solrenia.http.HttpParseUtils;

public class MessageJsonParser {
	/**
	 * 解析消息
	 */
	public static BaseResult parserMessage(String json){
		BaseResult mResult = null;
		try {
			mResult = HttpParseUtils.getGsonInstance().fromJson(json,
					MessageResult.class);
		} catch (Exception e) {
		}
		return mResult;
	}
	
}
