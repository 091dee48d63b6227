/*
 * Shows a web page in a WebView built in code and added to the web_lay container. onCreate reads
 * the URL from the articleid extra and an optional title, sets up the WebView with JavaScript, DOM
 * storage and cookies on and network images blocked until a page finishes, then loads the URL.
 * Back steps through the WebView history before leaving, while the right title button leaves at
 * once. A page's geolocation request goes to askLocation, which lets the user grant or refuse it
 * in a dialog.
 */
package com.solrenia.views.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.solrenia.base.App;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.MLog;
import com.solrenia.views.R;

import java.util.ArrayList;

public class LifeServiceActivity extends MActivity {

	public final static String TYPE_URL = "type_url";
	public final static String ISSHOW = "ishow";
	/**
	 * Matches the extra key read for the title in onCreate.
	 */
	public static final String TITLE = "title";
	
	private String title = "";
	
	private WebView webView;
	private LinearLayout mWeb_lay;
	private ProgressBar mProgressBar;
	
	private  String url;

	private ArrayList<String> history = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideNextBtn_gone();
		// A missing or empty value here means jumpTo loads nothing.
		url=getIntent().getStringExtra("articleid"); //都站在articleid上边
		title = getIntent().getStringExtra("title");

		bindViews();
		// The title is set only when it is non-empty.
		if(CheckUtils.isNoEmptyStr(title)){
			setTitle(title);
		}
		
		// Must come after bindViews, which creates the WebView that jumpTo loads into.
		jumpTo();
	}

	@SuppressWarnings("deprecation")
	private void bindViews() {
		// The progress bar starts hidden; the right button's text colour follows night mode and
		// its click calls next, which leaves the screen instead of stepping back through history.
		mWeb_lay=(LinearLayout)findViewById(R.id.web_lay);
		mProgressBar = (ProgressBar) findViewById(R.id.progress);
		mProgressBar.setVisibility(View.GONE);
		initWebView();
		tv_right.setVisibility(View.VISIBLE);
		if (isNightMode) tv_right.setTextColor(getResources().getColor(R.color.night_main_title_color));else tv_right.setTextColor(getResources().getColor(R.color.main_title));
		tv_right.setText("关闭");
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				next();
			}
		});
	}

	/**
	 * 初始化Webview完成
	 */
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled", "NewApi" })
	private void initWebView() {
		// The WebView is created only if the field is still null and is then reused.
		if(webView==null){
		webView=new WebView(this);
		webView.setBackgroundColor(App.getInstance().getResources().getColor(R.color.white));
		}

		//通过LayoutParams设置Web的显示区域
		LinearLayout.LayoutParams   lp1=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mWeb_lay.addView(webView, lp1);
        //设置支持WebView
		WebSettings websettings = webView.getSettings();
		websettings.setJavaScriptEnabled(true);  
		websettings.setSaveFormData(false);
		websettings.setSavePassword(false);
		websettings.setDomStorageEnabled(true);
		websettings.setDatabaseEnabled(true);
		websettings.setAllowFileAccess(true);
		// Pages are always fetched from the network instead of the HTTP cache.
		websettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		websettings.setAppCacheEnabled(true);
		websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		websettings.setUseWideViewPort(true);
		websettings.setLoadWithOverviewMode(true);
		websettings.setSupportZoom(false);
		websettings.setBuiltInZoomControls(false);
		websettings.setLightTouchEnabled(true);
		websettings.setPluginState(WebSettings.PluginState.ON);
		websettings.setJavaScriptCanOpenWindowsAutomatically(true);
		websettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Network images are blocked during loading and unblocked in onPageFinished, so text
		// appears before images.
		websettings.setBlockNetworkImage(true);
		// CookieSyncManager has to be created before cookies can be synced on older Android
		// versions.
		android.webkit.CookieSyncManager.createInstance(webView.getContext());
		android.webkit.CookieManager cookieManager = android.webkit.CookieManager
				.getInstance();
		cookieManager.setAcceptCookie(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link loads inside this WebView; returning true tells the WebView the app
				// has handled the navigation.
				MLog.s("webView:shouldOverrideUrlLoading url"+url);
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Shows the container again at each new page start, undoing an earlier error.
				mWeb_lay.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// A load error hides the container but keeps its space in the layout.
				mWeb_lay.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onReceivedSslError(WebView view,
										   SslErrorHandler handler, SslError error) {
				MLog.s("webview::error:" + error.toString()); // 输出错误提示
				// cancel() stops the load, so a page with a certificate error is not shown.
				handler.cancel();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				view.getSettings().setBlockNetworkImage(false);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				// The user's choice reaches the page through the callback once a dialog button is
				// pressed.
				askLocation(LifeServiceActivity.this, origin, callback);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);

			}
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	}


	/**
	 * 加载链接
	 */
	private void jumpTo() {
		// Nothing is loaded when the URL is null or empty.
		if (CheckUtils.isNoEmptyStr(url)) {
			webView.loadUrl(url);
		}
	}

	
	@Override
	protected void onDestroy() {
		destroyWebView();
		super.onDestroy();
	}

	private void destroyWebView() {
		// Detaches the WebView from its container before destroying it, and runs before
		// super.onDestroy.
		if (mWeb_lay != null && webView != null) {
			mWeb_lay.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
		}

	}

	
	@Override
	protected void back() {
		// Steps back through page history first, leaving the screen only when there is none.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.back();
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}
	@Override
	protected void next() {
		// Skips WebView history and goes straight to the base class back.
		super.back();
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.life_service_layout, null);
	}

	@Override
	protected View getBottomView() {
		// This screen has no bottom bar.
		return null;
	}

	/** 网页请求定位时先问用户，由用户决定是否允许 */
	public static void askLocation(Context context, final String origin, final GeolocationPermissions.Callback callback) {
		// The dialog cannot be cancelled, so the user must press one of the two buttons; the last
		// argument false means the choice is not remembered, so the page may ask again.
		new AlertDialog.Builder(context)
				.setMessage(origin + " 请求获取您的位置信息")
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, true, false);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, false, false);
					}
				})
				.show();
	}
}
