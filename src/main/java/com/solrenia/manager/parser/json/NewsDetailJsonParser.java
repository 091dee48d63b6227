/*
 * Parses a news detail response. The "result" block is read as a Result, and only when its error
 * code is "0" is the "data" block mapped onto a NewsDetail. Any other code or any exception
 * returns null.
 */
package com.solrenia.manager.parser.json;

import com.solrenia.entry.NewsDetail;
import com.solrenia.entry.Result;
import com.solrenia.http.HttpParseUtils;
import com.solrenia.utils.MLog;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 类描述：解析新闻详情
 */
public class NewsDetailJsonParser extends BaseJsonParser {


	@Override
	public Object getObject(String json) {
		NewsDetail detail = getParse(json);
		return detail;
	}

	public NewsDetail getParse(String json)  {
		NewsDetail detail;
		try {
			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject parms = (JSONObject) jsonParser.nextValue();
			String resultJson = parms.optString("result");
			Result user = HttpParseUtils.getGsonInstance().fromJson(
					resultJson, Result.class);
			// If Gson yields no Result, this call throws and the catch returns null.
			String code = user.getErrorCode()+"";
			if (!"0".equals(code)) {
				detail = null;
			} else {
				String dataJson = parms.optString("data");
				detail = HttpParseUtils.getGsonInstance().fromJson(dataJson, NewsDetail.class);
				// If Gson yields no NewsDetail, toString throws here, so the caller gets null
				// rather than an empty detail.
				MLog.i("NewsDetailJsonParser detail="+detail.toString());
				
			}
		} catch (Exception e) {
			detail = null;
		}
		return detail;
	}

}
