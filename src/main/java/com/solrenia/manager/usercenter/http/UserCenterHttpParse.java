/*
 * Turns a JSON string into a UserCenterResult with the shared Gson instance from HttpParseUtils.
 * It returns null for null or empty input.
 */
package com.solrenia.manager.usercenter.http;

import android.text.TextUtils;

import com.solrenia.http.HttpParseUtils;
import com.solrenia.manager.usercenter.entry.UserCenterResult;

public class UserCenterHttpParse {
	public static UserCenterResult parseUserCenterResult(String json) {
		if (!TextUtils.isEmpty(json)) {
			// JSON that Gson cannot parse makes fromJson throw, and this method does not catch the
			// exception.
			UserCenterResult homeEntity = HttpParseUtils.getGsonInstance().fromJson(json, UserCenterResult.class);
			return homeEntity;
		} else {
			return null;
		}
	}
}
