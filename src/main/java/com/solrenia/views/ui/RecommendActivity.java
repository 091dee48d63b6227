/*
 * Hosts a JavaScript-enabled WebView for the recommend page and hands this activity to
 * RecommendController, whose getData fills the page. The WebView and the empty-state view are
 * exposed through public getters.
 */
package com.solrenia.views.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrenia.views.R;
import com.solrenia.views.controller.RecommendController;

/**
 * 应用推荐: 由RecommendController取得推荐页地址并在WebView中打开
 */
public class RecommendActivity extends MActivity {
	private WebView webView;
	private View nullView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideNextBtn();
		webView = (WebView) findViewById(R.id.recommend_webview);
		nullView = findViewById(R.id.recommend_null);
		webView.getSettings().setJavaScriptEnabled(true);
		// Keeps navigation inside the WebView rather than an external browser.
		webView.setWebViewClient(new WebViewClient());
		new RecommendController(this).getData();
	}

	public WebView getWebView() {
		return webView;
	}

	public View getNullView() {
		return nullView;
	}

	@Override
	protected void onDestroy() {
		// Released before super.onDestroy.
		webView.destroy();
		super.onDestroy();
	}

	@Override
	protected void next() {
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.activity_recommend, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}
}
