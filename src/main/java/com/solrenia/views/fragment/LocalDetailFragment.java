/*
 * Shows a bundled HTML page in a WebView that is built in code and added to web_layout.
 * onCreateView picks the night or day layout, reads the "institution_url" argument into jumpUrl,
 * sets up the views and then loads the page. jumpUrl only decides whether anything loads; after
 * each page finishes, it is handed to JsLocalManager.init together with the WebView. An error
 * layer appears on load errors, or when the network is down at page finish, and tapping it hides
 * it and loads again.
 */
package com.solrenia.views.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.solrenia.hybrid.SchemeWebViewClient;
import com.solrenia.manager.JsLocalManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.ForLocalJsMethods;
import com.solrenia.utils.MLog;
import com.solrenia.views.R;

public class LocalDetailFragment extends Fragment  {
	private ProgressBar progressBar;
	private WebView mWebview;
	private RelativeLayout web_layout;
	private View error_lay;
	private String jumpUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view;
		if (StyleManager.getInstance().isNightMode()) {
			view = inflater.inflate(R.layout.webview_layout_night, container, false);
		}else {
			view = inflater.inflate(R.layout.webview_layout, container, false);
		}
        // The fragment needs arguments; if the key is missing, jumpUrl is null and jumpToJump
        // loads nothing.
        jumpUrl = getArguments().getString("institution_url");
		initView(view);
		jumpToJump();
		return view;
	}

	private void initView(View view) {
		error_lay = view.findViewById(R.id.error_lay);
		// The error layer starts INVISIBLE, and the retry click sets it to GONE; either state
		// keeps it hidden until an error sets VISIBLE.
		error_lay.setVisibility(View.INVISIBLE);
		initWebView(view);
		error_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				error_lay.setVisibility(View.GONE);
				jumpToJump();
			}
		});
	}

	public void initWebView(View view) {
		web_layout = (RelativeLayout) view.findViewById(R.id.web_layout);
		progressBar = (ProgressBar) view.findViewById(R.id.ad_progress);
		// An existing WebView is reused, but it must first be detached from its old parent,
		// because addView throws IllegalStateException for a child that already has a parent.
		if (mWebview == null) {
			mWebview = new WebView(getActivity());
		} else if (mWebview.getParent() instanceof ViewGroup) {
			((ViewGroup) mWebview.getParent()).removeView(mWebview);
		}
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		StyleManager.getInstance().setBackgound(mWebview);
		web_layout.addView(mWebview, lp1);

		WebSettings websettings = mWebview.getSettings();
		websettings.setJavaScriptEnabled(true);
		websettings.setSaveFormData(false);
		String ua = websettings.getUserAgentString();
		// The suffix is added to the stock user agent, so pages receive the platform string plus
		// ";wmwdaily_android".
		websettings.setUserAgentString(ua + ";wmwdaily_android");
		websettings.setSavePassword(false);
		websettings.setSupportZoom(false);
		websettings.setJavaScriptCanOpenWindowsAutomatically(true);
		websettings.setLoadsImagesAutomatically(true);
		websettings.setDomStorageEnabled(true);
		// 网络设置缓存模式
		setCacheModeByNetworkState();

		// The three built-in interface names are removed before ForLocalJsMethods is exposed to
		// page scripts under the name "ForJsMethods".
		mWebview.removeJavascriptInterface("accessibility");
		mWebview.removeJavascriptInterface("accessibilityTraversal");
		mWebview.removeJavascriptInterface("searchBoxJavaBridge_");
		mWebview.addJavascriptInterface(
				new ForLocalJsMethods(getActivity(), mWebview),
				"ForJsMethods");
        mWebview.setWebViewClient(new SchemeWebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                MLog.s("-----onReceivedError::-" + description);
                MLog.s("------onReceivedError-::" + errorCode);
                error_lay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 网络不可用显示
                if (!CommonUtils.isNetworkConnected()) {
                    error_lay.setVisibility(View.VISIBLE);
                } else {
					JsLocalManager.init(mWebview, true, jumpUrl);
                }
            };
        });
		mWebview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is hidden only at exactly 100; any lower value shows it with that
				// progress.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		mWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
	}

	@Override
	public void onDestroy() {
		destroyWebView();
		super.onDestroy();
	}

	private void destroyWebView() {
		// web_layout's children are removed and the reference is dropped, so goBack and
		// setCacheMode, which check mWebview for null, then do nothing.
		if (mWebview != null && web_layout != null) {
			web_layout.removeAllViews();
			mWebview = null;
		}
	}

	private void jumpToJump() {
		MLog.s("------------跳转网页:" + jumpUrl);
		// The address loaded is always the same asset page; jumpUrl only gates whether a load
		// happens.
		if (!TextUtils.isEmpty(jumpUrl)) {
			mWebview.loadUrl("file:///android_asset/gov/index.html");
		}
	}

	/**
	 * Goes back in the WebView history, or finishes the activity at the first page.
	 */
	public void goBack() {
		if (mWebview != null) {
			if (mWebview.canGoBack()) {
				mWebview.goBack();
			} else {
				// At the first history entry, Back closes the whole hosting activity, not just
				// this fragment.
				getActivity().finish();
			}
		}
	}

	public void setCacheMode(int cacheMode) {
		// The setting is written only when the mode differs, and nothing happens before the
		// WebView exists.
		if (mWebview != null
				&& mWebview.getSettings().getCacheMode() != cacheMode) {
			mWebview.getSettings().setCacheMode(cacheMode);
		}
	}

	public void setCacheModeByNetworkState() {
		if (CommonUtils.isNetworkConnected()) {
			setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			setCacheMode(WebSettings.LOAD_CACHE_ONLY);
		}
	}

	public void setMyStyle() {
        jumpToJump();
	}
}
