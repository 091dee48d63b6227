/*
 * Reads the "data" array of a news list response into a List of NewsGroup through a TypeToken and
 * logs it with MLog.list. The "result" block is deserialized into a Result, but the list is
 * returned whatever that block holds.
 */
package com.solrenia.manager.parser.json;

import com.google.gson.reflect.TypeToken;
import com.solrenia.entry.NewsGroup;
import com.solrenia.entry.Result;
import com.solrenia.http.HttpParseUtils;
import com.solrenia.utils.MLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

public class NewsListJsonParser2 extends BaseJsonParser {

	private String key;
	public NewsListJsonParser2(String key){
		this.key = key;
	}
	@Override
	public List<NewsGroup> getObjectList(String json) {
		List<NewsGroup> newsList = getParse(json);
		return newsList;
	}

	@SuppressWarnings("unchecked")
	public List<NewsGroup> getParse(String json){
		List<NewsGroup> list = null;
		try {
			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject object = (JSONObject) jsonParser.nextValue();
			String resultJson = object.optString("result");
			Result user = HttpParseUtils.getGsonInstance().fromJson(resultJson, Result.class);

			// A missing "data" key gives an empty string, and an object where an array is expected
			// makes Gson throw, so the catch returns null.
			String data = object.optString("data");
			Type listType = new TypeToken<ArrayList<NewsGroup>>() {}.getType(); 
			list = (ArrayList<NewsGroup>)HttpParseUtils.getGsonInstance().fromJson(data,listType);
			MLog.list("~~~~NewsListJsonParser2 list=", list);
		} catch (Exception e) {
			list = null;
		}
		return list;
	}
}
