/*
 * Static helpers for the user center. init only logs the session id and stores nothing. The other
 * two methods forward unchanged to CommonUtils and CheckUtils.
 */
package com.solrenia.manager.usercenter.Utils;

import android.content.Context;

import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.MLog;

import java.util.List;

public class UserCenterUtils {

	public static void init(Context context, String sessionId) {
		MLog.i("UserCenterUtils init sessionId=" + sessionId);
	}

	public static boolean isNetworkConnected() {
		return CommonUtils.isNetworkConnected();
	}

	public static boolean isNoEmptyList(List<?> list) {
		return CheckUtils.isNoEmptyList(list);
	}
}
