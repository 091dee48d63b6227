/*
 * Static helpers used across the app, which take the app context from App.getInstance where none
 * is passed in. They cover the active network's connection and type, date conversion and age
 * checks, the package version, page sizing from the screen, parsing of hot-zone coordinate
 * strings, the dialer, the soft keyboard, and the activity's orientation and full-screen flag.
 * None of them keeps state.
 */
package com.solrenia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.solrenia.base.App;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommonUtils {

	private static NetworkInfo getActiveNetwork() {
		ConnectivityManager cm = (ConnectivityManager) App.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network yields null, which each check below
		// reports as not connected.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkConnected() {
		NetworkInfo info = getActiveNetwork();
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected() {
		NetworkInfo info = getActiveNetwork();
		// Only the active network is examined, so when both Wi-Fi and mobile are up, this follows
		// whichever one the system chose.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isMobileNetworkConnected() {
		NetworkInfo info = getActiveNetwork();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	// 当前报纸日期 yyyy-MM-dd
	public static String getCurrentDate() {
		// Formats today's date in the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	public static String getFormatDate(String date, String fromFormat, String toFormat) {
		try {
			Date d = new SimpleDateFormat(fromFormat, Locale.CHINA).parse(date);
			return new SimpleDateFormat(toFormat, Locale.CHINA).format(d);
		} catch (Exception e) {
			// Any parse or pattern error returns the input unchanged rather than throwing.
			return date;
		}
	}

	// key: ten_second, ten_minute, six_hour, five_day
	public static boolean isTimeOut(long time, String key) {
		long period;
		if ("ten_second".equals(key)) {
			period = 10 * 1000L;
		} else if ("ten_minute".equals(key)) {
			period = 10 * 60 * 1000L;
		} else if ("six_hour".equals(key)) {
			period = 6 * 60 * 60 * 1000L;
		} else if ("five_day".equals(key)) {
			period = 5 * 24 * 60 * 60 * 1000L;
		} else {
			// An unknown or null key gives a period of 0, so any time in the past counts as timed
			// out.
			period = 0;
		}
		// The comparison is strictly greater: with ten_second, a time exactly 10 000 ms old has
		// not yet timed out.
		return System.currentTimeMillis() - time > period;
	}

	public static int getCurrentVersionCode() {
		try {
			App app = App.getInstance();
			// Failures such as a missing package fall back to 0 here and to an empty string in
			// getCurrentVersionName.
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getCurrentVersionName() {
		try {
			App app = App.getInstance();
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getNumberFormat(String number) {
		return StringUtils.formatCommentCount(number);
	}

	// 报纸版面宽高：按屏幕宽度和版面高宽比 ratio 计算，超出屏幕高度时按高度缩小
	public static int[] getPaperMetrics(Context context, float ratio) {
		int width = DeviceParameter.getIntScreenWidth();
		// Example: a width of 1080 and a ratio of 2.0 give 2160; with a screen height of 1920 and
		// a 72 px status bar, maxHeight is 1848, so height becomes 1848 and width 924, keeping the
		// ratio.
		int height = (int) (width * ratio);
		int maxHeight = DeviceParameter.getScreenHeight() - DeviceParameter.getStatusBarHeight(context);
		// A non-positive maxHeight disables the cap instead of shrinking the page to nothing.
		if (maxHeight > 0 && height > maxHeight) {
			height = maxHeight;
			width = (int) (height / ratio);
		}
		return new int[] { width, height };
	}

	// 热区坐标 "x1,y1;x2,y2;..."
	public static List<String[]> transStr2Points(String points) {
		List<String[]> list = new ArrayList<String[]>();
		if (CheckUtils.isNoEmptyStr(points)) {
			// Example: "10,20; ;30,40" gives ["10","20"] and ["30","40"]; blank pairs are skipped,
			// and values are trimmed only at the ends of each pair, not around the commas.
			for (String point : points.split(";")) {
				if (point.trim().length() > 0) {
					list.add(point.trim().split(","));
				}
			}
		}
		return list;
	}

	public static void callPhone(String phone, Context context) {
		// ACTION_DIAL opens the dialer with the number filled in rather than placing the call; the
		// new-task flag lets a non-activity context start it.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void showKeyBoard(View view) {
		// Focus is requested first so the keyboard has a target view.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideKeyBoard(Activity activity) {
		View view = activity.getCurrentFocus();
		// Without a focused view there is no window token to use, so nothing happens.
		if (view != null) {
			hideKeyBoard2(view);
		}
	}

	public static void hideKeyBoard2(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static boolean isUpJELLY_BEAN() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	public static boolean isLand() {
		// Reads the app's current configuration, not that of a given activity.
		return App.getInstance().getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE;
	}

	public static void setLandscape(Activity activity) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	public static void setPortrait(Activity activity) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public static void setFullscreen(Activity activity, boolean fullscreen) {
		if (fullscreen) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
}
