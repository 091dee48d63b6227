/*
 * Parses a recommendation response by reading the "result" block into a Result and then mapping
 * the "data" block onto a Recommend, which is returned without checking that Result. Any
 * exception, including one from a body that is not an object, returns null.
 */
package com.solrenia.manager.parser.json;

import com.solrenia.entry.Recommend;
import com.solrenia.entry.Result;
import com.solrenia.http.HttpParseUtils;

import org.json.JSONObject;
import org.json.JSONTokener;

public class RecommendJsonParser extends BaseJsonParser {

	@Override
	public Object getObject(String json) {
		Recommend Recommend = getParse(json);
		return Recommend;
	}

	public Recommend getParse(String json) {
		Recommend Recommend = null;
		try {
			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject parms = (JSONObject) jsonParser.nextValue();
			String resultJson = parms.optString("result");
			Result user = HttpParseUtils.getGsonInstance().fromJson(
					resultJson, Result.class);
			String dataJson = parms.optString("data");
			Recommend = HttpParseUtils.getGsonInstance().fromJson(dataJson, Recommend.class);
		} catch (Exception e) {
			Recommend = null;
		}
		return Recommend;
	}

}
