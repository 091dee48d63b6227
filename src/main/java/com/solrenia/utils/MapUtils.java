/*
 * Opens a location on a map. It first tries the AMap app through its viewMap URI and falls back to
 * the in-app MapActivity when the app is not found or launching it throws.
 */
package com.solrenia.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.solrenia.views.ui.MapActivity;

import java.io.File;

public class MapUtils {

	/**
	 * 跳转到地图
	 * 
	 * @param act
	 * @param lat
	 * @param lon
	 * @param loctionName
	 */
	public static void jumpTomMap(Activity act, String lat, String lon, String loctionName) {
		boolean isSuccess = jumpAmap(act, lat, lon, loctionName);

		if (!isSuccess) {
			jumpToSdk(act, lat, lon, loctionName);
		}
	}

	/**
	 * Passes lat, lon and address as string extras under those exact keys.
	 */
	private static void jumpToSdk(Activity act, String lat, String lon, String loctionName) {
		Intent intent = new Intent(act, MapActivity.class);
		intent.putExtra("lat", lat).putExtra("lon", lon).putExtra("address", loctionName);
		act.startActivity(intent);
		IntentUtils.startAnim(act);
	}

	/**
	 * 跳转到高德地图, 未安装或跳转失败时返回false
	 */
	private static boolean jumpAmap(Activity act, String lat, String lon, String title) {
		// The title is URI-encoded but lat and lon are inserted as given. Any exception, such as
		// no activity handling the intent, is logged and returns false so the caller falls back.
		try {
			if (isInstallByread("com.autonavi.minimap")) {
				String data = "androidamap://viewMap?sourceApplication=wenmingzhongguo&poiname=" + Uri.encode(title) + "&lat=" + lat + "&lon=" + lon + "&dev=0";
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.addCategory("android.intent.category.DEFAULT");
				intent.setData(Uri.parse(data));
				intent.setPackage("com.autonavi.minimap");
				act.startActivity(intent);
				IntentUtils.startAnim(act);
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * 通过文件系统中获取信息
	 * 
	 * @param packageName
	 * @return
	 */
	private static boolean isInstallByread(String packageName) {
		// Treats the app as installed when its data directory under /data/data exists.
		return new File("/data/data/" + packageName).exists();
	}
}
