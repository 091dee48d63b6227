/*
 * Process-wide statistics context held in static fields. init must run first: it stores the
 * Context used by getProvidersName and getNetWorkType, the visit id, and the visit start time.
 * Before init, mCONTEXT is null and those two calls throw NullPointerException. The home-quit flag
 * is the only instance state, shared through the synchronized singleton. The MCC, MNC and ISO
 * helpers take their own Context and read the telephony service directly.
 */
package com.solrenia.manager.controlstatistics.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 统计公共信息：访问id、访问开始时间、运营商、网络类型，以及是否按Home键离开
 */
public class Statistics {

	public static Context mCONTEXT;
	/** 本次访问id */
	public static String STR_UUID = "";
	/** 本次访问开始时间(毫秒) */
	public static String VISIT_START_TIME = "";

	private static Statistics instance;
	/**
	 * Set and read through the singleton, so every caller sees the same flag until it is changed
	 * again.
	 */
	private boolean homeQuit;

	public static synchronized Statistics getInstance() {
		if (instance == null) {
			instance = new Statistics();
		}
		return instance;
	}

	public static void init(Context context, String uuid) {
		mCONTEXT = context;
		STR_UUID = uuid;
		// The start time is stored as milliseconds since the epoch, written as a decimal string;
		// each init call replaces it and the uuid.
		VISIT_START_TIME = String.valueOf(System.currentTimeMillis());
	}

	public boolean isHomeQuit() {
		return homeQuit;
	}

	public void setHomeQuit(boolean homeQuit) {
		this.homeQuit = homeQuit;
	}

	/** 运营商名称 */
	public static String getProvidersName() {
		return getTelephony(mCONTEXT).getSimOperatorName();
	}

	/** 网络类型：WIFI、MOBILE或NONE */
	public static String getNetWorkType() {
		ConnectivityManager cm = (ConnectivityManager) mCONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network; that case and a
		// network that exists but is not connected both report "NONE".
		if (info == null || !info.isConnected()) {
			return "NONE";
		}
		// Any connected type other than WIFI, such as ethernet, is reported as "MOBILE".
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
	}

	public static String getMCCName(Context context) {
		String operator = getTelephony(context).getNetworkOperator();
		// The network operator string is MCC followed by MNC. For example, "46001" gives "460"; a
		// value shorter than three characters gives "".
		return operator != null && operator.length() >= 3 ? operator.substring(0, 3) : "";
	}

	public static String getMNCName(Context context) {
		String operator = getTelephony(context).getNetworkOperator();
		// Takes everything after the first three characters, so "46001" gives "01". An operator of
		// three characters or fewer gives "".
		return operator != null && operator.length() > 3 ? operator.substring(3) : "";
	}

	public static String getIsoCCName(Context context) {
		return getTelephony(context).getNetworkCountryIso();
	}

	private static TelephonyManager getTelephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
