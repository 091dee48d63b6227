/*
 * Static screen-size and device-ID helpers that read display metrics from the App singleton.
 * initDisplayHeight caches an activity's visible height for getDisplayHeight, which falls back to
 * the full screen height until it has been called. getUUID creates an ID once and then returns the
 * stored one.
 */
package com.solrenia.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.solrenia.base.App;

import java.util.UUID;

/**
 * 屏幕尺寸、设备标识
 */
public class DeviceParameter {
	/**
	 * Zero until initDisplayHeight runs.
	 */
	private static int displayHeight;

	private static DisplayMetrics getMetrics() {
		return App.getInstance().getResources().getDisplayMetrics();
	}

	public static float getScreenWidth() {
		return getMetrics().widthPixels;
	}

	public static int getIntScreenWidth() {
		return getMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return getMetrics().heightPixels;
	}

	public static int dip2px(Context context, float dip) {
		// Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which
		// truncates to 28.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getStatusBarHeight() {
		return getStatusBarHeight(App.getInstance());
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// A missing resource gives 0, so callers that subtract it lose nothing.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	// 记录当前窗口可显示区域的高度
	public static void initDisplayHeight(Activity activity) {
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// An empty frame, for example before layout, falls back to the screen height.
		displayHeight = rect.height() > 0 ? rect.height() : getScreenHeight();
	}

	// withoutStatusBar 为 1 时去掉状态栏高度
	public static int getDisplayHeight(Context context, int withoutStatusBar) {
		int height = displayHeight > 0 ? displayHeight : getScreenHeight();
		return withoutStatusBar == 1 ? height - getStatusBarHeight(context) : height;
	}

	public static int getPhysicalHeight(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Real metrics include system areas such as the navigation bar, which getScreenHeight may
		// leave out.
		wm.getDefaultDisplay().getRealMetrics(metrics);
		return metrics.heightPixels;
	}

	// 设备标识，首次生成后保存
	public static String getUUID() {
		String uuid = PreferenceNoClearUtils.getStringPreference("device_uuid", "", App.getInstance());
		// Once an ID is saved, later calls return the stored value instead of a new random one.
		if (CheckUtils.isEmptyStr(uuid)) {
			uuid = UUID.randomUUID().toString();
			PreferenceNoClearUtils.saveStringPreference("device_uuid", uuid, App.getInstance());
		}
		return uuid;
	}
}
