/*
 * Starts and stops delivery through the igexin PushManager, and turns incoming push messages from
 * JSON text into NotificationEntry objects.
 */
package com.solrenia.manager;

import android.content.Context;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.solrenia.entry.NotificationEntry;
import com.solrenia.http.HttpParseUtils;
import com.solrenia.manager.usercenter.UserCenterManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.MLog;

public class PushSettingManager {

	public static final String PUSH_ENABLE = "push_enable";

	public static void startPush(Context context) {
		// Registers one tag whose name is the current version code as text, then binds the user id
		// as the alias before initializing and turning push on.
		Tag tag = new Tag();
		tag.setName(CommonUtils.getCurrentVersionCode() + "");
		PushManager.getInstance().setTag(context, new Tag[] { tag });
		PushManager.getInstance().bindAlias(context,
				UserCenterManager.getUserId(context) + "");
		PushManager.getInstance().initialize(context);
		PushManager.getInstance().turnOnPush(context);
		String cid = PushManager.getInstance().getClientid(context);
		// The client id is only logged here.
		MLog.i("cid=" + cid);
	}

	public static void stopPush(Context context) {
		PushManager.getInstance().turnOffPush(context);
	}

	/**
	 * An empty message gives null. A message that fails to parse gives the fresh empty entry
	 * created first; otherwise the Gson result is returned.
	 */
	public static NotificationEntry parseMessage(String message) {
		
		NotificationEntry item = new NotificationEntry();
		if (!CheckUtils.isEmptyStr(message)) {
			try {
				item = HttpParseUtils.getGsonInstance().fromJson(message,
						NotificationEntry.class);
			} catch (Exception e) {
			}
		} else {
			item = null;
		}

		return item;
	}
}
