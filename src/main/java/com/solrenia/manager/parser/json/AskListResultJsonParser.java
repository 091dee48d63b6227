package com.solrenia.manager.parser.json;

import com.solrenia.entry.result.AskListResult;
import com.solrenia.http.HttpParseUtils;

/**
 * Deserializes the whole body into an AskListResult; with no try/catch here, a Gson exception
 * reaches the caller instead of becoming null.
 */
public class AskListResultJsonParser extends BaseJsonParser {

	@Override
	public Object getObject(String json) {
		AskListResult mAskListResult = HttpParseUtils.getGsonInstance()
				.fromJson(json, AskListResult.class);
		return mAskListResult;
	}
}
