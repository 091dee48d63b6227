/*
 * Parses a top-level JSON array into AskGovernment objects through Gson, with getObjectList
 * delegating to getParse; any failure during parsing produces null.
 */
package com.solrenia.manager.parser.json;

import com.google.gson.reflect.TypeToken;
import com.solrenia.entry.AskGovernment;
import com.solrenia.http.HttpParseUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AskGovernmentJsonParser extends BaseJsonParser {

	@Override
	public List<AskGovernment> getObjectList(String json) {
		List<AskGovernment> newsList = getParse(json);
		return newsList;
	}

	@SuppressWarnings("unchecked")
	public List<AskGovernment> getParse(String json){
		List<AskGovernment> list = null;
		try {
			// The type captured by the TypeToken tells Gson which class to build for each array
			// element.
			Type listType = new TypeToken<ArrayList<AskGovernment>>() {}.getType(); 
			list = (ArrayList<AskGovernment>)HttpParseUtils.getGsonInstance().fromJson(json,listType);
		} catch (Exception e) {
		}
		return list;
	}

}
