/*
 * Parses Ask data in two shapes: getObjectList reads a top-level array, and getObject reads one
 * object, then writes or removes the preference named by key according to its code. An empty key
 * turns this into plain parsing.
 */
package com.solrenia.manager.parser.json;

import com.google.gson.reflect.TypeToken;
import com.solrenia.base.App;
import com.solrenia.entry.Ask;
import com.solrenia.http.HttpParseUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.PreferenceUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AskJsonParser extends BaseJsonParser {

	private String key;

	public AskJsonParser(String key){
		this.key = key;
	}
	@Override
	public List<Ask> getObjectList(String json) {
		List<Ask> newsList = getParse(json);
		return newsList;
	}

	@SuppressWarnings("unchecked")
	public List<Ask> getParse(String json){
		List<Ask> list = null;
		try {
			Type listType = new TypeToken<ArrayList<Ask>>() {}.getType(); 
			list = (ArrayList<Ask>)HttpParseUtils.getGsonInstance().fromJson(json,listType);
		} catch (Exception e) {
		}
		return list;
	}

	@Override
	public Object getObject(String jsonStr) {
		Ask news = getParseObject(jsonStr);
		return news;
	}
	//{"code":"0","updateTime":1397027541,"time":1397027541,"count":0,"incomeRevisedShare":0.7,"errCode":"CMP000A","err":"稿件被删除"}
	public Ask getParseObject(String json){
		Ask news;
		try {
			news = HttpParseUtils.getGsonInstance().fromJson(json,Ask.class);
			if(news!=null){
				String code = news.getCode();
				// Stores the update time for an empty code or for "0" with an empty errCode. With
				// the sample above, "0" plus "CMP000A" fails this test and matches neither "-1"
				// nor "-2", so the preference is left unchanged, as for any other code.
				if(CheckUtils.isEmptyStr(code)||("0".equals(code)&&CheckUtils.isEmptyStr(news.getErrCode()))){//0:无更新 
					if(CheckUtils.isNoEmptyStr(key)){
						PreferenceUtils.saveStringPreference(key, news.getUpdateTime(), App.getInstance());
					}
				}else if("-1".equals(code)){//已删除
					if(CheckUtils.isNoEmptyStr(key)){
						PreferenceUtils.removePreference(key);
					}
				}else if("-2".equals(code)){//已过期
					if(CheckUtils.isNoEmptyStr(key)){
						// An expired entry keeps its key but gets the value "0" in place of a
						// timestamp.
						PreferenceUtils.saveStringPreference(key, "0", App.getInstance());
					}
				}
			}
		} catch (Exception e) {
			news = null;
		}
		return news;
	}
	
}
