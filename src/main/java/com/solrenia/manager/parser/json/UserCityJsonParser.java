/*
 * Parses a response whose "data" field is an array of Area objects and reduces it to their news
 * ids. getObjectList calls getParse and copies each area's getNewsid value in order.
 */
package com.solrenia.manager.parser.json;

import com.google.gson.reflect.TypeToken;
import com.solrenia.entry.Area;
import com.solrenia.http.HttpParseUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

public class UserCityJsonParser extends BaseJsonParser {

	@Override
	public List<String> getObjectList(String json) {
		List<Area> newsList = getParse(json);

		// A failed parse gives null, treated as size 0, so the result is an empty list rather than
		// null.
		int size = newsList == null ? 0 : newsList.size();
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < size; i++) {
			list.add(newsList.get(i).getNewsid());

		}
		return list;
	}

	public List<Area> getParse(String json) {
		List<Area> list = null;
		JSONTokener jsonParser = null;
		Type type = null;
		JSONObject jsonObject = null;
		String sourceResult = null;
		// Any exception, such as a top-level value that is not an object, is swallowed and null
		// returned.
		try {
			jsonParser = new JSONTokener(json);
			jsonObject = (JSONObject) jsonParser.nextValue();
			sourceResult = jsonObject.optString("data");
			type = new TypeToken<ArrayList<Area>>() {
			}.getType();
			list = HttpParseUtils.getGsonInstance().fromJson(sourceResult, type);
		} catch (Exception e) {
		}
		return list;
	}

}
