/*
 * Maps the whole response body straight onto an AskFile with the shared Gson instance; getObject
 * returns it, and a parsing exception gives null.
 */
package com.solrenia.manager.parser.json;

import com.solrenia.entry.AskFile;
import com.solrenia.http.HttpParseUtils;

public class AskFileJsonParser extends BaseJsonParser {
	@Override
	public Object getObject(String json) {
		AskFile askFile = getParse(json);
		return askFile;
	}

	public AskFile getParse(String json){
		AskFile askFile =null;
		try {
			askFile = HttpParseUtils.getGsonInstance().fromJson(json,AskFile.class);
		} catch (Exception e) {
		}
		return askFile;
	}
}
