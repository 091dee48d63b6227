/*
 * Submits feedback by fetching a JSON reply through the inherited getJsonStr. It reports success
 * only when the reply's "result" field decodes to a Result whose error code is zero or more. A
 * lazily created, synchronized singleton supplies the instance.
 */
package com.solrenia.manager;

import com.solrenia.entry.Result;
import com.solrenia.http.HttpParseUtils;
import com.solrenia.utils.CheckUtils;

import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class FeedBackManager extends BaseManager {

	private static FeedBackManager manager = null;

	public static synchronized FeedBackManager getInstance() {
		if (manager == null) {
			manager = new FeedBackManager();
		}
		return manager;
	}

	/**
	 * Returns false when "result" is absent or empty, or when its error code is negative. A reply
	 * whose top-level value is not a JSON object makes the cast throw to the caller.
	 */
	public boolean submitFeedBackMsg(String url, Map<String, String> keyValue,
			String httpType) throws Exception {
		try {
			String json = this.getJsonStr(url, keyValue, httpType);
			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject obj = (JSONObject) jsonParser.nextValue();
			String resultStr = obj.optString("result");
			if (CheckUtils.isNoEmptyStr(resultStr)) {
				Result result = HttpParseUtils.getGsonInstance().fromJson(
						resultStr, Result.class);
				if (result.getErrorCode() >= 0) {
					return true;
				}
			}
		} catch (Exception e) {
			throw e;
		}
		return false;
	}
}
