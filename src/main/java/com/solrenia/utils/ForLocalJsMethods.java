/*
 * Methods here are exposed to page script through a WebView JavaScript interface and forward each
 * call to a JSCallback on the UI thread. When no callback or no activity was given, both methods
 * do nothing. The WebView argument is accepted but not kept.
 */
package com.solrenia.utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * 本地政务页面（assets/gov）调用的 native 方法，以 "ForJsMethods" 注册到 WebView
 */
public class ForLocalJsMethods {
	private Activity activity;
	private JSCallback callback;

	public ForLocalJsMethods(Activity activity, WebView webView) {
		this(activity, webView, null);
	}

	public ForLocalJsMethods(Activity activity, WebView webView, JSCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@JavascriptInterface
	public void loadComplete() {
		if (callback != null && activity != null) {
			// Bridge calls arrive on a WebView background thread, so the callback is posted to the
			// activity's UI thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					callback.loadComplete();
				}
			});
		}
	}

	@JavascriptInterface
	public void refreshComplete() {
		if (callback != null && activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					callback.refreshComlete();
				}
			});
		}
	}
}
