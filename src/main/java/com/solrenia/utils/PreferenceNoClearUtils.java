/*
 * Reads and writes typed values in one private SharedPreferences file kept apart from the app's
 * other preferences. Every save uses commit, which writes to disk synchronously and blocks the
 * calling thread until it finishes.
 */
package com.solrenia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrenia.base.App;

/**
 * 不随 PreferenceUtils.removeAllPreference 清除的 SharedPreferences
 */
public class PreferenceNoClearUtils {
	/**
	 * This file name identifies the store. Changing it would leave every previously saved value
	 * unreachable.
	 */
	private static final String NAME = "solrenia_preference_noclear";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getStringPreference(String key, String defValue, Context context) {
		return getPreferences(context).getString(key, defValue);
	}

	public static void saveStringPreference(String key, String value, Context context) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static boolean getBoolPreference(String key, Context context) {
		// A missing key reads as false.
		return getBoolPreference(key, false, context);
	}

	public static boolean getBoolPreference(String key, boolean defValue, Context context) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	public static void saveBoolPreference(String key, boolean value, Context context) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static int getIntPreference(String key, int defValue, Context context) {
		return getPreferences(context).getInt(key, defValue);
	}

	public static void saveIntPreference(String key, int value) {
		// Unlike the other methods it uses the application instance rather than a passed context.
		// The same named file is reached either way.
		getPreferences(App.getInstance()).edit().putInt(key, value).commit();
	}
}
