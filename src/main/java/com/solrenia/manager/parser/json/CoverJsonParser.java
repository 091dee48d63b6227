/*
 * Parses a cover response in two steps: the "result" block decides the outcome, and the "data"
 * block is read only on success. For codes 0 and 2 the response timestamp is saved under the
 * constructor's key before any Cover is built. Every other code and every exception give null.
 */
package com.solrenia.manager.parser.json;

import com.solrenia.base.App;
import com.solrenia.entry.Cover;
import com.solrenia.entry.Result;
import com.solrenia.http.HttpParseUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.PreferenceUtils;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 类描述：解析封面数据
 */
public class CoverJsonParser extends BaseJsonParser {

	private String key;
	public CoverJsonParser(String key){
		this.key = key;
	}
	@Override
	public Object getObject(String json) {
		Cover detail = getParser(json);
		return detail;
	}

	private Cover getParser(String json)  {
		Cover detail;
		try {
			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject parms = (JSONObject) jsonParser.nextValue();
			String resultJson = parms.optString("result");
			Result user = HttpParseUtils.getGsonInstance().fromJson(
					resultJson, Result.class);
			if (user == null) {
				detail = null;
			} else {
				// Appending "" gives the string form of whatever getErrorCode returns, so the
				// comparisons below work on text.
				String code = user.getErrorCode()+"";
				if("0".equals(code) || "2".equals(code)){//成功
					//0:正常，2:下线  保存响应时间戳
					PreferenceUtils.saveStringPreference(key, user.getResponseTimestamp(), App.getInstance());
					// Code 2 skips "data" and returns a placeholder Cover whose name is "offline".
					if("2".equals(code)){
						detail = new Cover();
						detail.setName("offline");
					}else{
						String dataJson = parms.optString("data");
						detail = HttpParseUtils.getGsonInstance().fromJson(dataJson, Cover.class);
						MLog.i("cover detail="+detail);
						
					}
				}else{//失败
					detail = null;
				}
			}
		} catch (Exception e) {
			detail = null;
		}
		return detail;
	}

}
