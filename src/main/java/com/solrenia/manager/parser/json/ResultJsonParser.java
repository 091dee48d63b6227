/*
 * Extracts just the "result" block of a response envelope and deserializes it into a Result with
 * the shared Gson, leaving "data" untouched; a body that is not an object or fails to parse
 * returns null.
 */
package com.solrenia.manager.parser.json;

import com.solrenia.entry.Result;
import com.solrenia.http.HttpParseUtils;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ResultJsonParser extends BaseJsonParser {

	@Override
	public Object getObject(String json) {
		Result result = getParse(json);
		return result;
	}

	public Result getParse(String json){
		Result result = null;
		try {
			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject parms = (JSONObject) jsonParser.nextValue();
			String resultJson = parms.optString("result");
			result = HttpParseUtils.getGsonInstance().fromJson(resultJson,Result.class);
		} catch (Exception e) {
		}
		return result;
	}

}
