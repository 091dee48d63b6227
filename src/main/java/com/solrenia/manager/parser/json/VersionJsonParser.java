/*
 * Reads the "data" field of a version response and deserializes it into a Version with Gson.
 * getObject returns getParse's result, which is null if any step throws.
 */
package com.solrenia.manager.parser.json;

import com.solrenia.entry.Version;
import com.solrenia.http.HttpParseUtils;

import org.json.JSONObject;
import org.json.JSONTokener;

public class VersionJsonParser extends BaseJsonParser {

	@Override
	public Object getObject(String json) {
		Version version = getParse(json);
		return version;
	}

	public Version getParse(String json) {
		String sourceResult =null;
		JSONTokener jsonParser = null;
		JSONObject jsonObject=null;
		Version version = null;
		try {
			jsonParser = new JSONTokener(json);
			jsonObject = (JSONObject) jsonParser.nextValue();
			sourceResult = jsonObject.optString("data");
			version = HttpParseUtils.getGsonInstance().fromJson(sourceResult, Version.class);
		} catch (Exception e) {
		}
		return version;
	}
}
