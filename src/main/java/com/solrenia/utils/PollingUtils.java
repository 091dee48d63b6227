/*
 * Schedules and cancels one-shot alarms that start a service. Both operations build the
 * PendingIntent the same way, so a cancel matches the alarm set earlier for the same class and
 * action.
 */
package com.solrenia.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

/**
 * 用 AlarmManager 定时启动轮询服务；action 为空时用服务的类名（即各服务的 ACTION）
 */
public class PollingUtils {

	private static PendingIntent getPendingIntent(Context context, Class<?> cls, String action) {
		Intent intent = new Intent(context, cls);
		// The component, the action and request code 0 identify the PendingIntent, so the same
		// class and action always give a matching one. FLAG_UPDATE_CURRENT reuses an existing
		// match, and FLAG_IMMUTABLE stops the sender from modifying it.
		intent.setAction(TextUtils.isEmpty(action) ? cls.getName() : action);
		return PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	// seconds 秒后启动一次服务（服务运行时再约下一次）
	public static void startPollingService(Context context, int seconds, Class<?> cls, String action) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME counts from boot and does not wake the device. The 1000L keeps the
		// arithmetic in long, so 60 seconds becomes 60000 ms.
		manager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + seconds * 1000L,
				getPendingIntent(context, cls, action));
	}

	public static void stopPollingService(Context context, Class<?> cls, String action) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = getPendingIntent(context, cls, action);
		manager.cancel(pendingIntent);
		// Cancels both the scheduled alarm and the PendingIntent itself.
		pendingIntent.cancel();
	}
}
