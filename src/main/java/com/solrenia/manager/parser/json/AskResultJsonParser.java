/*
 * Pulls only "code" and "errCode" from a top-level JSON object and returns them in a map, which
 * getObject hands back as Object.
 */
package com.solrenia.manager.parser.json;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 解析返回的code和errCode
 */
public class AskResultJsonParser extends BaseJsonParser {

	@Override
	public Object getObject(String json) {
		Map<String,String> mAskResultResult = getParser(json);
		return mAskResultResult;
	}

	@SuppressWarnings("unchecked")
	private Map<String,String> getParser(String json) {
		Map<String,String> map = null;
		try {
			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject parms = (JSONObject) jsonParser.nextValue();
			String code = parms.optString("code");
			String err = parms.optString("errCode");
			// errCode goes in under "err". A missing field gives an empty string, and a body that
			// is not an object leaves the map null.
			map = new HashMap<String,String>();
			map.put("code",code);
			map.put("err", err);
		} catch (Exception e) {
		}
		return map;
	}
}
