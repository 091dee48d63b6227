/*
 * Opens the url extra in a WebView with JavaScript and DOM storage enabled; a missing or empty url
 * leaves the page blank.
 */
package com.solrenia.views.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrenia.utils.CheckUtils;
import com.solrenia.views.R;

/**
 * 政务缴费: 在WebView中打开传入的url
 */
public class PayActivity extends MActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideNextBtn();
		webView = (WebView) findViewById(R.id.pay_webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("url");
		if (CheckUtils.isNoEmptyStr(url)) {
			webView.loadUrl(url);
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the WebView before the activity is torn down.
		webView.destroy();
		super.onDestroy();
	}

	@Override
	protected void next() {
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.activity_pay, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}
}
