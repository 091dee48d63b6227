/*
 * Turns a response whose top level is a JSON array into a List of AskDomains through Gson;
 * getObjectList delegates to getParse, and any exception during parsing yields null instead of a
 * list.
 */
package com.solrenia.manager.parser.json;

import com.google.gson.reflect.TypeToken;
import com.solrenia.entry.AskDomains;
import com.solrenia.http.HttpParseUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AskDonmainsJsonParser extends BaseJsonParser {

	@Override
	public List<AskDomains> getObjectList(String json) {
		List<AskDomains> newsList = getParse(json);
		return newsList;
	}

	@SuppressWarnings("unchecked")
	public List<AskDomains> getParse(String json){
		List<AskDomains> list = null;
		try {
			// The anonymous TypeToken subclass captures ArrayList<AskDomains>, so Gson builds
			// AskDomains elements rather than generic maps.
			Type listType = new TypeToken<ArrayList<AskDomains>>() {}.getType(); 
			list = (ArrayList<AskDomains>)HttpParseUtils.getGsonInstance().fromJson(json,listType);
		} catch (Exception e) {
		}
		return list;
	}

}
