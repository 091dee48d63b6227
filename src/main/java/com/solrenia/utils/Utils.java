/*
 * Miscellaneous helpers: finding a process name by pid, appending text to log.txt in the files
 * directory, passing an ad time check to ADManager, stripping a webp suffix from image URLs and
 * showing a tips view. logStringCache is the shared string that MLog.e appends to.
 */
package com.solrenia.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solrenia.manager.ADManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class Utils {
	// 运行中记录的错误日志，退出时写入文件
	public static String logStringCache = "";

	public static String getProcessName(Context context, int pid) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// The process list may be null, and that is checked. Null is also returned when no running
		// process has the pid.
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return null;
	}

	public static void setLogText(Context context, String text) {
		if (CheckUtils.isEmptyStr(text)) {
			return;
		}
		FileOutputStream out = null;
		try {
			// The true argument opens the file in append mode, so each call adds to log.txt rather
			// than replacing it. Empty text returns before the file is opened.
			out = new FileOutputStream(new File(context.getFilesDir(), "log.txt"), true);
			out.write(text.getBytes("UTF-8"));
		} catch (Exception e) {
			MLog.printStackTrace(e);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}

	public static boolean isShowAd(String startTime, String endTime) {
		return ADManager.isShowAd(startTime, endTime);
	}

	// 去掉图片服务器转 webp 的后缀，得到原图地址
	public static String convertImageUrl(String url) {
		if (url != null && url.endsWith("__.webp")) {
			// For example, "x.jpg__.webp" gives "x.jpg". URLs without this exact suffix are
			// returned unchanged.
			return url.substring(0, url.length() - "__.webp".length());
		}
		return url;
	}

	public static void showTipsWarning(TextView tipsView) {
		tipsView.setVisibility(View.VISIBLE);
	}
}
