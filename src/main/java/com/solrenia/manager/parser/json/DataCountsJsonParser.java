/*
 * Maps the whole body onto a DataCountResult through the shared Gson and returns it as a
 * BaseResult; a parsing exception leaves the result null.
 */
package com.solrenia.manager.parser.json;

import com.solrenia.entry.BaseResult;
import com.solrenia.entry.result.DataCountResult;
import com.solrenia.http.HttpParseUtils;

public class DataCountsJsonParser {
	/**
	 * 解析数据统计
	 */
	public static BaseResult parserCounts(String json){
		BaseResult mResult = null;
		try {
			mResult = HttpParseUtils.getGsonInstance().fromJson(json,
					DataCountResult.class);
		} catch (Exception e) {
		}
		return mResult;
	}
}
