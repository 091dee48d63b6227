/*
 * A static helper maps the whole body onto a TopChannelResult returned as a BaseResult, or null on
 * exception; the inherited hooks are not overridden and return null.
 */
package com.solrenia.manager.parser.json;

import com.solrenia.entry.BaseResult;
import com.solrenia.entry.result.TopChannelResult;
import com.solrenia.http.HttpParseUtils;

public class TopChannelJsonParser extends BaseJsonParser {
	/**
	 * 解析频道
	 */
	public static BaseResult parserChannels(String json){
		BaseResult mResult = null;
		try {
			mResult = HttpParseUtils.getGsonInstance().fromJson(json,
					TopChannelResult.class);
		} catch (Exception e) {
		}
		return mResult;
	}
}
