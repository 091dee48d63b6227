/*
 * Reads the response envelope with org.json, takes the text under "data" and maps it onto an
 * AskCommentGroup with the shared Gson instance from HttpParseUtils; getObject only forwards to
 * getParser.
 */
package com.solrenia.manager.parser.json;

import com.solrenia.entry.AskCommentGroup;
import com.solrenia.http.HttpParseUtils;

import org.json.JSONObject;
import org.json.JSONTokener;

public class AskCommentJsonParser extends BaseJsonParser {

	@SuppressWarnings("unchecked")
	@Override
	public  AskCommentGroup getObject(String json) {
		AskCommentGroup mAskCommentGroup = getParser(json);
		return mAskCommentGroup;
	}

	private AskCommentGroup getParser(String json) {
		AskCommentGroup askCommentGroup = null;
		try {
			JSONTokener jsonParser = new JSONTokener(json);
			// A top-level array or bare value fails this cast, so the catch runs and null is
			// returned.
			JSONObject parms = (JSONObject) jsonParser.nextValue();
			String dataJson = parms.optString("data");
			askCommentGroup =HttpParseUtils.getGsonInstance().fromJson(dataJson, AskCommentGroup.class);
		} catch (Exception e) {
		}
		return askCommentGroup;
	}
	
}
