/*
 * Loads the URL passed in the "institution_url" argument into a WebView, using a day or night
 * layout chosen when the view is created. An error overlay appears when a load fails or when a
 * page finishes while offline, and tapping it loads the same URL again. initWebView sets the user
 * agent, JavaScript and cache mode by network state, and registers a ForLocalJsMethods bridge
 * named "ForJsMethods" that gets this fragment as its JSCallback. goBack steps back through the
 * WebView history and finishes the activity once there is none left.
 */
package com.solrenia.views.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.solrenia.base.App;
import com.solrenia.hybrid.SchemeWebViewClient;
import com.solrenia.manager.JsLocalManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.ForLocalJsMethods;
import com.solrenia.utils.JSCallback;
import com.solrenia.utils.MLog;
import com.solrenia.views.R;

public class MyLocalWebViewFragment extends Fragment implements JSCallback{

	private String jumpUrl;
	private ProgressBar progressBar;
	private View view;
	private WebView mWebview;
	/**
	 * loadComplete posts messages to this handler, which only logs them.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			MLog.s("gov::handleMessage");
		};
	};
	private View error_lay;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			if (StyleManager.getInstance().isNightMode()) {
				view = inflater.inflate(R.layout.govwebview_layout_night, container,
						false);
			} else {
				view = inflater.inflate(R.layout.govwebview_layout, container, false);
			}
			// getArguments() must not be null, and a missing or empty URL means jumpToJump loads
			// nothing.
			this.jumpUrl = getArguments().getString("institution_url");
			initView(view);
			// 跳转到网址上
			jumpToJump();
			return view;
	}
	private void initView(View view) {
		error_lay = view.findViewById(R.id.error_lay);
		// The error overlay starts out hidden.
		error_lay.setVisibility(View.INVISIBLE);
		mWebview = (WebView) view.findViewById(R.id.comment_list_act_webview);
		initWebView(view);
		
		error_lay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hides the overlay and tries the same jumpUrl again.
				error_lay.setVisibility(View.GONE);
				jumpToJump();
			}
		});
	}
	
	public void initWebView(View view) {
		progressBar = (ProgressBar) view.findViewById(R.id.ad_progress);
		mWebview.setBackgroundColor(App.getInstance().getResources().getColor(R.color.transparent));
		mWebview.setHorizontalScrollBarEnabled(false);// 水平不显示
		mWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = mWebview.getSettings();
        String ua = webSettings.getUserAgentString();
        // Adds a fixed suffix to the WebView's default user agent string.
        webSettings.setUserAgentString(ua + ";wmwdaily_android");
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        // This mode is replaced further down by setCacheModeByNetworkState, which uses
        // LOAD_CACHE_ONLY rather than LOAD_CACHE_ELSE_NETWORK when offline.
        if (CommonUtils.isNetworkConnected()) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        //解决安全漏洞问题
		mWebview.removeJavascriptInterface("accessibility");
		mWebview.removeJavascriptInterface("accessibilityTraversal");
		mWebview.removeJavascriptInterface("searchBoxJavaBridge_");
		//通过addJavascriptInterface()将Java对象映射到JS对象  
        //注:JS调native方法，必须得再在js调用的地方加上ForJsMethods.  
         mWebview.addJavascriptInterface(new ForLocalJsMethods(getActivity(),mWebview,this),
                "ForJsMethods");
		setCacheModeByNetworkState();

	mWebview.setWebViewClient(new SchemeWebViewClient() {

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			MLog.s("-----onReceivedError::-"+description);
			MLog.s("------onReceivedError-::"+errorCode);
			error_lay.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// A page that finishes while offline is treated like a failure; when online,
			// JsLocalManager is set up on this WebView instead.
			if (!CommonUtils.isNetworkConnected()) {
				error_lay.setVisibility(View.VISIBLE);
			}else {
				JsLocalManager.init(mWebview, false, "");
			}
		}
	});
           
           mWebview.setWebChromeClient(new WebChromeClient(){
   			@Override
   			public void onProgressChanged(WebView view, int newProgress) {
   				super.onProgressChanged(view, newProgress);
   			}
   		});
	}

	@Override
	public void onDestroy() {
		destroyWebView();
		super.onDestroy();
	}

	private void destroyWebView() {
		
	}

	private void jumpToJump() {
		MLog.s("------------跳转网页:" + jumpUrl);
		if (!TextUtils.isEmpty(jumpUrl)) {
			mWebview.loadUrl(jumpUrl);
		}
	}

	public void goBack() {
		// Does nothing before onCreateView has created the WebView.
		if (mWebview != null) {
			if (mWebview.canGoBack()) {
				mWebview.goBack();
			} else {
				getActivity().finish();
			}
		}
	}

	public void setCacheMode(int mode) {
		if (mWebview != null) {
			// Changes the setting only when it differs from the current cache mode.
			if (mWebview.getSettings().getCacheMode() != mode) {
				mWebview.getSettings().setCacheMode(mode);
			}

		}
	}

	public void setCacheModeByNetworkState() {
		// Offline the mode is LOAD_CACHE_ONLY, so pages that were never cached cannot load.
		if (CommonUtils.isNetworkConnected()) {
			setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			setCacheMode(WebSettings.LOAD_CACHE_ONLY);
		}
	}

	/**
	 * Recolours the root view for the current style and reloads the URL, so the view must already
	 * exist.
	 */
	public void setMyStyle() {
		if (StyleManager.getInstance().isNightMode()) {
			view.setBackgroundColor(App.getInstance().getResources().getColor(R.color.night_item_bg_color));
		} else {
			view.setBackgroundColor(App.getInstance().getResources().getColor(R.color.white));
		}
		jumpToJump();
	}

	public void loadComplete() {
		// Posts an empty message, which the handler only logs.
		Message message = new Message();
		handler.sendMessage(message);
	}

	@Override
	public void refreshComlete() {
		
	}
}
