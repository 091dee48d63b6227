/*
 * Reads and writes user settings in preferences through PreferenceUtils, each under its own key
 * with a default used when nothing was saved. Some setters also copy the value into static fields
 * on App so running code sees the change at once. getSettingInfoList and saveUserInfo turn five
 * settings into and out of a list of strings by position. Both must keep the same order: push,
 * night mode, wifi image, font size, continuous play.
 */
package com.solrenia.manager;

import android.content.Context;

import com.solrenia.base.App;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingManager {

	public static final String KEY_PUSH_ENABLE = "push_enable";
	public static final String KEY_LOCAL_MODE = "local_mode";
	public static final String KEY_NIGHT_MODE = "night_mode";

	public static final String KEY_AUDIOPLAY_STATUS = "audio_play_status";

	public static final String KEY_AUTO_DOWNLOAD_NEWS = "key_auto_download_news";

	public static final String KEY_DOWNLOAD_NEWS_COUNT = "key_download_news_count";

	/**
	 * 少量下载新闻数
	 */
	public static final int NEWS_COUNT_LESS = 20;

	/**
	 * 中等下载新闻数
	 */
	public static final int NEWS_COUNT_MID = 50;

	/**
	 * 大量下载新闻数
	 */
	public static final int NEWS_COUNT_MORE = 100;

	/**
	 * Push counts as enabled until the user turns it off.
	 */
	public static boolean getPushEnabled(Context context) {
		boolean isEnabled = PreferenceUtils.getBoolPreference(KEY_PUSH_ENABLE,
				true, context);
		return isEnabled;
	}

	public static void setPushEnabled(boolean isEnabled, Context context) {
		PreferenceUtils.saveBoolPreference(KEY_PUSH_ENABLE, isEnabled, context);
	}

	public static boolean getLocalMode(Context context) {
		boolean isEnabled = PreferenceUtils.getBoolPreference(KEY_LOCAL_MODE,
				false, context);
		return isEnabled;
	}

	public static void setLocalMode(boolean isEnabled, Context context) {
		PreferenceUtils.saveBoolPreference(KEY_LOCAL_MODE, isEnabled, context);
	}

	public static boolean getNightMode(Context context) {
		boolean isEnabled = PreferenceUtils.getBoolPreference(KEY_NIGHT_MODE,
				false, context);
		return isEnabled;
	}

	public static void setNightMode(boolean isEnabled, Context context) {
		PreferenceUtils.saveBoolPreference(KEY_NIGHT_MODE, isEnabled, context);
	}

	public static void setAutoDownloadNews(boolean isDownLoad, Context context) {
		PreferenceUtils.saveBoolPreference(KEY_AUTO_DOWNLOAD_NEWS, isDownLoad,
				context);

	}

	public static boolean getAutoDownloadNews(Context context) {
		return PreferenceUtils.getBoolPreference(KEY_AUTO_DOWNLOAD_NEWS, true,
				context);
	}

	/**
	 * Unlike the other setters, this saves through PreferenceUtils without a context.
	 */
	public static void setDownloadNewsCount(int count) {

		PreferenceUtils.saveIntPreference(KEY_DOWNLOAD_NEWS_COUNT, count);
	}

	/**
	 * Gives NEWS_COUNT_LESS (20) when nothing was saved. Stored values are not checked against the
	 * three count constants.
	 */
	public static int getDownloadNesCount(Context context) {
		return PreferenceUtils.getIntPreference(KEY_DOWNLOAD_NEWS_COUNT,
				NEWS_COUNT_LESS, context);
	}

	/**
	 * 自动获取更多
	 */
	public static final String AUTOADDMORE = "autoaddmore";

	public static final String WIFIDLIMAGE = "wifidlimage";

	/**
	 * 1级别 字体大，2 字体中， 3字体小
	 */
	public static final String FONTSIZE = "fontsize";

	
	
	/**
	 * Defaults to level 3, the small size according to the FONTSIZE comment.
	 */
	public static int getFontSize(Context context) {
		return PreferenceUtils.getIntPreference(FONTSIZE, 3, context);
	}

	public static void setFontSize(int level) {
		PreferenceUtils.saveIntPreference(FONTSIZE, level);
	}

	/**
	 * Only levels 1, 2 and 3 have labels; any other level, for example 0, returns an empty string.
	 */
	public static String getFontText(int level) {
		String text = "";
		switch (level) {
		case 1:
			text = "大";
			break;
		case 2:
			text = "中";
			break;
		case 3:
			text = "小";
			break;
		}
		return text;
	}

	public static void setWifiDownloadImage(boolean flag, Context context) {

		PreferenceUtils.saveBoolPreference(WIFIDLIMAGE, flag, context);
		// Both App image flags follow the saved value, so list and detail screens see it without
		// reading preferences again.
		App.isOnlyWifiForList = flag;
		App.isOnlyWifiForDetail = flag;
	}

	public static boolean getWifiDownloadImage(Context context) {
		return PreferenceUtils.getBoolPreference(WIFIDLIMAGE, false, context);
	}

	public static boolean getAudioPlayStatus(Context context) {
		return PreferenceUtils.getBoolPreference(KEY_AUDIOPLAY_STATUS, true,
				context);
	}

	public static void setAudioPlayStatus(boolean flag, Context context) {

		PreferenceUtils.saveBoolPreference(KEY_AUDIOPLAY_STATUS, flag, context);
		// App.isContinousPlay is updated together with the stored value.
		App.isContinousPlay = flag;
	}

	public static void setAutoAddMore(boolean flag, Context context) {

		PreferenceUtils.saveBoolPreference(AUTOADDMORE, flag, context);
	}

	public static boolean getAutoAddMore(Context context) {
		return PreferenceUtils.getBoolPreference(AUTOADDMORE, true, context);
	}

	/**
	 * Booleans become "1" or "0" and the font size its number. For example, push on, night off,
	 * wifi off, size 3 and continuous play on give ["1","0","0","3","1"].
	 */
	public static List<String> getSettingInfoList(Context context) {
		List<String> userInfo = new ArrayList<String>();
		boolean isPush = SettingManager.getPushEnabled(context);
		boolean isNight = SettingManager.getNightMode(context);
		boolean wifiDownLoad = SettingManager.getWifiDownloadImage(context);
		boolean isContinuePlay = SettingManager.getAudioPlayStatus(context);

		int size = SettingManager.getFontSize(context);

		userInfo.add(isPush ? "1" : "0");
		userInfo.add(isNight ? "1" : "0");
		userInfo.add(wifiDownLoad ? "1" : "0");
		userInfo.add(size + "");
		userInfo.add(isContinuePlay ? "1" : "0");
		return userInfo;
	}

	/**
	 * Any entry other than "0", including null, means true. The entries are applied in list order
	 * inside one try. A non-numeric font size, or a list shorter than five, stops at that point:
	 * the earlier settings stay saved and the later ones unchanged.
	 */
	public static void saveUserInfo(List<String> info, Context context) {
		if (CheckUtils.isNoEmptyList(info)) {
			try {
				SettingManager.setPushEnabled(
						"0".equals(info.get(0)) ? false : true, context);
				SettingManager.setNightMode("0".equals(info.get(1)) ? false
						: true, context);
				SettingManager.setWifiDownloadImage(
						"0".equals(info.get(2)) ? false : true, context);
				SettingManager.setFontSize(Integer.parseInt(info.get(3)));
				SettingManager.setAudioPlayStatus("0".equals(info.get(4)) ? false
						: true, context);
			} catch (Exception e) {

			}
		}

	}

}
