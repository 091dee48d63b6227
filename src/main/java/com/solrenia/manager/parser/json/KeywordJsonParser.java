/*
 * Reads the "data" value as text and turns a JSON string array into a String array by stripping
 * brackets and quotes, then splitting on commas.
 */
package com.solrenia.manager.parser.json;

import com.solrenia.utils.CheckUtils;

import org.json.JSONObject;
import org.json.JSONTokener;

public class KeywordJsonParser extends BaseJsonParser {

	@Override
	public Object getObject(String json){
		String[] keyWord = getParser(json);
		return keyWord;
	}

	private String[] getParser(String json) {
		String[] keyWord = null;
		try {
			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject parms = (JSONObject) jsonParser.nextValue();
			String data = parms.optString("data");
			// Example: ["a","b"] becomes a,b and then {"a","b"}; [] becomes {""}; a keyword
			// holding a comma or quote gets split or altered. A missing "data" key leaves null.
			if(!CheckUtils.isEmptyStr(data)){
				data = data.replace("[", "");
				data = data.replace("]", "");
				data = data.replace("\"", "");
				keyWord = data.split(",");
			}
		} catch (Exception e) {
		}
		return keyWord;
	}
	
}
