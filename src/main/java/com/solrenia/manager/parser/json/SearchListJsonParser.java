/*
 * Maps the whole body onto a SearchResult, which getObject returns typed as a BaseResult; parsing
 * exceptions are caught and give null.
 */
package com.solrenia.manager.parser.json;

import com.solrenia.entry.BaseResult;
import com.solrenia.entry.SearchResult;
import com.solrenia.http.HttpParseUtils;

public class SearchListJsonParser extends BaseJsonParser {

	@Override
	public Object getObject(String json) {
		BaseResult result = getParser(json);
		return result;
	}

	@SuppressWarnings("unchecked")
	private BaseResult getParser(String json) {
		BaseResult result = null;
		try {
			result = HttpParseUtils.getGsonInstance().fromJson(json,SearchResult.class);
		} catch (Exception e) {
		}
		return result;
	}

}
