/*
 * Static helpers turn comment responses into BaseResult objects with the shared Gson.
 * parserComments and parserCommentDetail branch on showErrorMsg, while parserMyComments maps the
 * body onto MyCommentResult. When parsing throws, each returns the BaseResult it held at that
 * point rather than null.
 */
package com.solrenia.manager.parser.json;

import com.solrenia.entry.BaseResult;
import com.solrenia.entry.Result;
import com.solrenia.entry.result.CommentDetailsResult;
import com.solrenia.entry.result.CommentResult;
import com.solrenia.entry.result.MyCommentResult;
import com.solrenia.http.HttpParseUtils;

/**
 * 最新评论JsonParser
 *
 */
public class CommentJsonParser {

	/**
	 * 解析评论列表
	 */
	public static BaseResult parserComments(String json,boolean showErrorMsg) {
		BaseResult mResult = new BaseResult();
		try {
			if(showErrorMsg){
				// In this branch only the result block gets a type, as a Result, and the raw body
				// is kept as data.
				String resultJson = HttpParseUtils.getResult(json);
				Result result = HttpParseUtils.getGsonInstance().fromJson(resultJson,
						Result.class);
				mResult.setResult(result);
				mResult.setData(json);
			}else{
				// The whole body becomes a CommentResult that replaces the empty BaseResult; if
				// Gson throws, the empty one is returned.
				mResult = HttpParseUtils.getGsonInstance()
						.fromJson(json, CommentResult.class);
			}
		} catch (Exception e) {
		}
		return mResult;
	}
	
	/**
	 * 解析评论详情
	 */
	public static BaseResult parserCommentDetail(String json,boolean showErrorMsg) {
		BaseResult mResult = new BaseResult();
		try {
			if(showErrorMsg){
				
				String resultJson = HttpParseUtils.getResult(json);
				Result result = HttpParseUtils.getGsonInstance().fromJson(resultJson,
						Result.class);
				mResult.setResult(result);
				mResult.setData(json);
			}else{
				mResult = HttpParseUtils.getGsonInstance()
						.fromJson(json, CommentDetailsResult.class);
			}
		} catch (Exception e) {
		}
		return mResult;
	}

	public static BaseResult parserMyComments(String json) {
		BaseResult mResult = new BaseResult();
		try {
			mResult = HttpParseUtils.getGsonInstance()
					.fromJson(json, MyCommentResult.class);
		} catch (Exception e) {
		}
		return mResult;
	}
}
