/*
 * Two helpers: one asks ActivityManager whether a service class of this app is running, the other
 * checks whether a file path holds a non-empty file.
 */
package com.dd.music.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.File;
import java.util.ArrayList;

public class CommonUtils {
	/**
	 * 用于判断服务是否运行.
	 * 
	 * @param context
	 * @param mClass
	 *            判断的服务类
	 * @return true 在运行 false 不在运行
	 */
	public static boolean isServiceWorked(Context context, Class<?> mClass) {
		boolean isWork = false;
		ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager
				.getRunningServices(Integer.MAX_VALUE);
		for (int i = 0; i < runningService.size(); i++) {
			// Both package and class name must match, so a service with the same class name in
			// another package doesn't count.
			if (runningService.get(i).service.getPackageName().equals(context.getPackageName()) &&
					runningService.get(i).service.getClassName().toString().equals(mClass.getName())) {
				isWork = true;
				break;
			}
		}
		return isWork;
	}

	/**
	 * 根据文件路径是否能找到文件标识文件是否已存在
	 */
	public static boolean isFileDownloaded(String filePath) {
		boolean isFileDownloaded = false;
		// A null or empty path returns false without touching the file system.
		if (filePath != null && !filePath.equals("")) {
			File path = new File(filePath);
			if (path != null && path.exists() && path.length() != 0) {
				isFileDownloaded = true;
			} else if (path != null && path.exists() && path.length() == 0) {
				// 文件长度为0，删除文件
				path.delete();
			}
		}
		return isFileDownloaded;
	}
}
