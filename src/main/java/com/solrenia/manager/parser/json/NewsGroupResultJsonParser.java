/*
 * Maps the whole body onto a NewsGroupResult, bracketing the Gson call with MASBuilder.start and
 * stop under the label "JSON_PARSER_TIME"; an exception skips stop and returns null.
 */
package com.solrenia.manager.parser.json;

import com.solrenia.constants.MASBuilder;
import com.solrenia.entry.NewsGroupResult;
import com.solrenia.http.HttpParseUtils;

public class NewsGroupResultJsonParser extends BaseJsonParser {

	@Override
	public Object getObject(String jsonStr) {
		return getParse(jsonStr);
	}
	
	public NewsGroupResult getParse(String json){
		NewsGroupResult newsGroupResult;
		try {
			MASBuilder.start("JSON_PARSER_TIME");
			newsGroupResult = HttpParseUtils.getGsonInstance().fromJson(json,NewsGroupResult.class);
			MASBuilder.stop("JSON_PARSER_TIME");
		} catch (Exception e) {
			newsGroupResult = null;
		}
		return newsGroupResult;
	}

}
