/*
 * Adds int-save, remove and people-id helpers to the inherited preference class. All of them reach
 * the same store through the inherited getPreferences(context).
 */
package com.solrenia.manager.usercenter.Utils;

import android.content.Context;

import com.solrenia.manager.usercenter.UserCenterManager;

/**
 * 用户中心使用的偏好设置：与 com.solrenia.utils.PreferenceUtils 是同一份存储
 */
public class PreferenceUtils extends com.solrenia.utils.PreferenceUtils {

	public static void saveIntPreference(String key, int value, Context context) {
		// commit writes synchronously on the calling thread; its boolean success result is
		// dropped.
		getPreferences(context).edit().putInt(key, value).commit();
	}

	public static void removePreference(String key, Context context) {
		getPreferences(context).edit().remove(key).commit();
	}

	// 保存人民网通行证 id（getPeopleId 读取的 KEY_PEOPLE_ID）
	public static void savePeopleIdPlaceholder(Context context, String peopleId) {
		// Stores the value with the inherited saveStringPreference under
		// UserCenterManager.KEY_PEOPLE_ID.
		saveStringPreference(UserCenterManager.KEY_PEOPLE_ID, peopleId, context);
	}
}
