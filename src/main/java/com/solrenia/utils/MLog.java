/*
 * Writes log lines under a single tag. Most levels are gated by the mutable DEBUG flag, but e and
 * printStackTrace always log.
 */
package com.solrenia.utils;

import android.util.Log;

import java.util.Collection;
import java.util.Map;

/**
 * 日志输出（android.util.Log）
 */
public class MLog {
	/**
	 * Public and non-final, so other code can switch debug logging on or off at runtime.
	 */
	public static boolean DEBUG = true;
	private static final String TAG = "solrenia";

	public static void s(String msg) {
		if (DEBUG) {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void i(String msg) {
		if (DEBUG) {
			Log.i(TAG, String.valueOf(msg));
		}
	}

	public static void v(String msg) {
		if (DEBUG) {
			Log.v(TAG, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
		// Error messages are also appended to Utils.logStringCache, whatever the value of DEBUG.
		Utils.logStringCache += msg + "\n";
	}

	public static void list(String msg, Collection<?> list) {
		if (DEBUG) {
			Log.i(TAG, msg + " size=" + (list == null ? "null" : list.size()));
			if (list != null) {
				for (Object o : list) {
					Log.i(TAG, "  " + o);
				}
			}
		}
	}

	public static void map(String msg, Map<?, ?> map) {
		if (DEBUG) {
			Log.i(TAG, msg + " " + map);
		}
	}

	public static void printStackTrace(Throwable e) {
		Log.w(TAG, e);
	}
}
