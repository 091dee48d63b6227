/*
 * Hosts a city services page in a WebView, plus a payment-authorization entry. The city comes from
 * Locate, or a fixed default when no location was obtained. jumpTo turns it into a city code and
 * URL, and picking a city in SelectLocalCityActivity reloads the page. On every resume, doCheck
 * asks UserCenterWebController for the account's authorization info, and CheckListener shows or
 * hides the bind entry by the state AuthManager derives. Tapping the image starts login or routes
 * by that state through MyListener; after a successful login, isFromLogin makes the next
 * CheckListener result route the same way via doJumpToAlipay.
 */
package com.solrenia.views.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.entry.CityEntry;
import com.solrenia.manager.Alipay.AuthManager;
import com.solrenia.manager.Alipay.GSHttpRequestUtils;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.SystemManager;
import com.solrenia.manager.UserDataManager;
import com.solrenia.manager.overall.OverAllDataUtils;
import com.solrenia.manager.usercenter.UserCenterManager;
import com.solrenia.manager.usercenter.controller.UserCenterResultListener;
import com.solrenia.manager.usercenter.controller.UserCenterWebController;
import com.solrenia.manager.usercenter.entry.UserCenterResult;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.utils.Locate;
import com.solrenia.utils.MLog;
import com.solrenia.utils.ToastUtils;
import com.solrenia.views.R;
import com.solrenia.views.ui.AlipayInfoActivity;
import com.solrenia.views.ui.LifeServiceActivity;
import com.solrenia.views.ui.LoginActivity;
import com.solrenia.views.ui.PayActivity;
import com.solrenia.views.ui.SelectLocalCityActivity;

public class GovSerFragment extends Fragment {

	private View view;
	private RelativeLayout mLay, local_lay;
	private TextView mTitle, mTitle_city, mTitle2;
	private ImageView mImg;
	private RelativeLayout mCity_top_lay;
	private WebView mWebView;
	private LinearLayout mWeb_lay;
	private String cityName;
	/**
	 * True only after a CheckListener finish; doCheck and any request failure reset it to false.
	 */
	private boolean isCheck = false;
	private View mLine, mLine2;
	/**
	 * Static, so shared by every instance; MyListener and doJumpToAlipay open PayActivity only
	 * while it is true.
	 */
	public static boolean isCurrent = false;
	/**
	 * Set by a successful login result and cleared by the next CheckListener success, so the
	 * post-login jump happens at most once.
	 */
	private boolean isFromLogin = false;
	private RelativeLayout mBind_lay;
	private boolean isShow = false;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.govser_layout, null);
		if (savedInstanceState == null) {
			// 新建中
			MLog.s("onCreateView  init");
		} else {
			// 现在恢复已关闭的片段
			MLog.s("onCreateView reinit");
		}
		bindViews(view);
		setListenner();
		// Without a located position the city falls back to a fixed default before the first page
		// load.
		cityName = Locate.getCity();
		if (!SystemManager.getInstance().isGetLocate()) {
			cityName = "北京";
		}
		jumpTo();
		return view;
	}

	private void bindViews(View view) {
		mLay = (RelativeLayout) view.findViewById(R.id.lay);
		mLine = (View) view.findViewById(R.id.line);
		mTitle = (TextView) view.findViewById(R.id.title);
		mTitle2 = (TextView) view.findViewById(R.id.title2);
		mImg = (ImageView) view.findViewById(R.id.img);
		mLine2 = (View) view.findViewById(R.id.line2);
		mTitle_city = (TextView) view.findViewById(R.id.title_city);
		mWeb_lay = (LinearLayout) view.findViewById(R.id.web_lay);
		mCity_top_lay = (RelativeLayout) view.findViewById(R.id.city_top_lay);
		local_lay = (RelativeLayout) view.findViewById(R.id.local_lay);
		mBind_lay = (RelativeLayout) view.findViewById(R.id.bind_lay);
		// Top margin is the city_top dimension minus (service offset - 10) dp converted to pixels.
		// For example, an offset of 10 subtracts nothing, and the web layout starts exactly
		// city_top pixels down.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mWeb_lay.getLayoutParams();
		MLog.s("params::h" + App.getInstance().getResources().getDimensionPixelSize(R.dimen.city_top));
		params.setMargins(0, App.getInstance().getResources().getDimensionPixelSize(R.dimen.city_top) - DeviceParameter.dip2px(getActivity(), OverAllDataUtils.getInstance(getActivity()).getServiceOffSet()-10), 0, 0);
		mWeb_lay.setLayoutParams(params);
		initWebView();
	}

	private void initWebView() {
		// The WebView is created once and reused if the view hierarchy is rebuilt. It is detached
		// from any old parent before being added, because adding a view that already has a parent
		// throws IllegalStateException.
		if (mWebView == null) {
			mWebView = new WebView(getActivity());
			mWebView.setBackgroundColor(App.getInstance().getResources().getColor(R.color.white));
		}
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(-1, -1);
		if (mWebView.getParent() != null) {
			((ViewGroup) mWebView.getParent()).removeView(mWebView);
		}
		mWeb_lay.addView(mWebView, lp1);
		WebSettings websettings = mWebView.getSettings();
		// 支持JavaScript
		websettings.setJavaScriptEnabled(true);
		// 关闭WebView表单数据保存
		websettings.setSaveFormData(false);
		// 关闭WebView密码保存
		websettings.setSavePassword(false);
		websettings.setDomStorageEnabled(true);
		websettings.setDatabaseEnabled(true);
		websettings.setAllowFileAccess(true);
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
		// Network images are blocked while loading and unblocked in onPageFinished, so page text
		// renders before pictures are fetched.
		websettings.setBlockNetworkImage(true);

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Re-shows the layout that onReceivedError hid, once the next page starts.
				mWeb_lay.setVisibility(View.VISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 支付宝授权页在本WebView中打开，其他链接跳转到生活服务页面
				MLog.s("GovSerFragment:url" + url);
				if (url.startsWith("https://virtualprod.alipay.com/exterfaceAssign.htm"))
				{
					view.loadUrl(url);// 加载新的连接
				} else {
					// 跳转到新页面
					startActivity(new Intent(getActivity(), LifeServiceActivity.class).putExtra("articleid", url));
				}
				// Returning true always stops the WebView's own navigation, so each link is either
				// reloaded explicitly or handed to another screen under the articleid extra.
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// INVISIBLE hides the failed page but keeps its space in the layout.
				mWeb_lay.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				MLog.s("webview::error:" + error.toString());
				// Any SSL error cancels the load rather than proceeding.
				handler.cancel();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				view.getSettings().setBlockNetworkImage(false);
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {

			// 配置权限
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				// Permission handling goes to LifeServiceActivity.askLocation before the default
				// behaviour runs.
				LifeServiceActivity.askLocation(getActivity(), origin, callback);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
				// Every confirm dialog is answered as cancelled without being shown; returning
				// true tells the WebView the client handled it.
				result.cancel();
				return true;
			}

		});
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
	}

	private void setListenner() {
		mTitle_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1 is shared with the login screen; onActivityResult tells the two
				// apart by result code.
				startActivityForResult(new Intent(getActivity(), SelectLocalCityActivity.class), 1);
			}
		});
		mImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isNetworkConnected()) {
					// A user counts as logged in only when isLogined holds and isFalseLogin does
					// not; otherwise login is started for a result.
					if (UserCenterManager.isLogined(getActivity()) && !UserCenterManager.isFalseLogin(getActivity())) {
						UserCenterWebController controller = new UserCenterWebController(getActivity(),
								new MyListener());
						controller.getAlipayInfo();
					} else {
						startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
					}
				} else {
					ToastUtils.showNoWeb();
				}

			}
		});
		mBind_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getActivity(), AlipayInfoActivity.class).putExtra("state", 0));
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MLog.s("GovSerFragment:onActivityResult");
		MLog.s("onActivityResult:GovSerFragment");
		// After login, isFromLogin is set and data is synced. The onResume that follows runs
		// doCheck, whose CheckListener then performs the post-login jump.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			isFromLogin = true;
			MLog.s("onActivityResult");
			UserDataManager.SynCollectAndCommentAndSubscribe(true, false, true, false, false);
		}
		// A city pick re-reads the city from Locate and reloads the page, replacing the city name
		// held before.
		if (requestCode == 1 && resultCode == SelectLocalCityActivity.RESULT) {
			cityName = Locate.getCity();
			jumpTo();
		}
	}

	private void destroyWebView() {
		// The WebView is removed from its parent before destroy; nothing happens if the views were
		// never bound.
		if (mWeb_lay != null && mWebView != null) {
			mWeb_lay.removeView(mWebView);
			mWebView.removeAllViews();
			mWebView.destroy();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		MLog.s("GovSerFragment:setUserVisibleHint");
		// Each time the page becomes visible while isShow is false and no location was obtained, a
		// toast reports the fallback city.
		if (isVisibleToUser && !isShow) {
			if (!SystemManager.getInstance().isGetLocate()) {
				ToastUtils.show("定位失败，默认显示北京");
			}
		}
	}

	private void jumpTo() {
		// City name becomes a CityEntry, then a code, then a URL. The title shows the entry's own
		// name, and an empty URL leaves the current page loaded.
		CityEntry entry = Locate.getCityentry(cityName);
		String code = entry.getCode();
		mTitle_city.setText(entry.getName());
		MLog.s("Citycode::" + code);
		String url = new GSHttpRequestUtils().getCityUrl(code);
		MLog.s(url);
		if (CheckUtils.isNoEmptyStr(url))
			mWebView.loadUrl(url);
	}

	@Override
	public void onResume() {
		super.onResume();
		MLog.s("GovSerFragment:onResume");
		// Re-checking on every resume keeps the bind entry in step with the latest authorization
		// state; the style is reapplied so a night-mode change shows on return.
		doCheck();
		setMyStyle();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		destroyWebView();
		super.onDestroy();
	}

	public void setMyStyle() {
		StyleManager.getInstance().setTextRed(mTitle);
		StyleManager.getInstance().setTextRed(mTitle2);
		// Both branches set the same five views, so a view added to one branch needs its
		// counterpart in the other.
		if (StyleManager.getInstance().isNightMode()) {
			mCity_top_lay.setBackgroundResource(R.drawable.bg_night_p2);
			mImg.setImageResource(R.drawable.gov_ser_pic_default_night);
			mLine.setBackgroundColor(App.getInstance().getResources().getColor(R.color.night_red_p));
			mLine2.setBackgroundColor(App.getInstance().getResources().getColor(R.color.night_red_p));
			local_lay.setBackgroundResource(R.drawable.local_bg_night);
		} else {
			mCity_top_lay.setBackgroundResource(R.drawable.white);
			mImg.setImageResource(R.drawable.gov_ser_pic_default);
			mLine.setBackgroundColor(App.getInstance().getResources().getColor(R.color.red_p));
			mLine2.setBackgroundColor(App.getInstance().getResources().getColor(R.color.red_p));
			local_lay.setBackgroundResource(R.drawable.local_bg);
		}
	}

	private void doCheck() {
		// Logged-out users never see the bind entry; for logged-in users it is shown or hidden
		// once the asynchronous reply arrives.
		isCheck = false;
		if (UserCenterManager.isLogined(App.getInstance()) && !UserCenterManager.isFalseLogin(App.getInstance())) {
			UserCenterWebController controller = new UserCenterWebController(getActivity(), new CheckListener());
			controller.getAlipayInfo();
		} else {
			mBind_lay.setVisibility(View.GONE);
		}
	}

	/**
	 * 检查支付宝授权状态，决定是否显示绑定入口
	 */
	class CheckListener implements UserCenterResultListener {
		@Override
		public void onRequestStart(String reqName) {

		}

		@Override
		public void onRequestFinish(int statusCode, UserCenterResult result) {
			isCheck = true;
			mBind_lay.setEnabled(true);
			// Only status 26 is handled; other codes leave the bind entry's visibility unchanged,
			// though the layout is re-enabled and isCheck set either way.
			switch (statusCode) {

			case 26:
				String expires = result.getResponseObj().getExpires_in();
				String authTime = result.getResponseObj().getAuth_timestamp();
				String access_token = result.getResponseObj().getAccess_token();
				String aliPay_user_id = result.getResponseObj().getAlipay_user_id();
				// State 0 shows the bind entry; 1, 2 and any other value hide it.
				int state = AuthManager.getAlipayInfoState(expires, authTime);
				switch (state) {
				case 0:
					mBind_lay.setVisibility(View.VISIBLE);
					break;
				case 1:
					mBind_lay.setVisibility(View.GONE);
					break;
				case 2:
					mBind_lay.setVisibility(View.GONE);
					break;
				default:
					mBind_lay.setVisibility(View.GONE);
					break;
				}
				// The flag is cleared before jumping, so later resumes only update visibility.
				if (isFromLogin) {
					isFromLogin = false;
					doJumpToAlipay(state, access_token, aliPay_user_id);
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onRequestFail(int statusCode, int errorCode) {
			mBind_lay.setVisibility(View.GONE);
			isCheck = false;
		}
	}

	/**
	 * 点击图片后根据支付宝授权状态跳转
	 */
	class MyListener implements UserCenterResultListener {
		public MyListener() {
		}

		@Override
		public void onRequestStart(String reqName) {

		}

		@Override
		public void onRequestFinish(int statusCode, UserCenterResult result) {
			// Same routing as doJumpToAlipay, run directly on the image tap. State 0 opens
			// PayActivity with the pass URL if it is non-empty and isCurrent holds; 1 and 2 open
			// AlipayInfoActivity with that state; other values do nothing. Failures are ignored.
			switch (statusCode) {
			case 26:
				String expires = result.getResponseObj().getExpires_in();
				String authTime = result.getResponseObj().getAuth_timestamp();
				String access_token = result.getResponseObj().getAccess_token();
				String aliPay_user_id = result.getResponseObj().getAlipay_user_id();
				int state = AuthManager.getAlipayInfoState(expires, authTime);
				switch (state) {
				case 0:
					String url = new GSHttpRequestUtils().getPassUrl(access_token, aliPay_user_id);
					MLog.s("mImg OnClick::" + url);
					if (CheckUtils.isNoEmptyStr(url)) {
						MLog.s("GovSerFragment:isCureent" + isCurrent);
						if (isCurrent)
							startActivity(new Intent(getActivity(), PayActivity.class).putExtra("url", url));
					}
					break;
				case 1:
					startActivity(new Intent(getActivity(), AlipayInfoActivity.class).putExtra("state", 1));
					break;
				case 2:
					startActivity(new Intent(getActivity(), AlipayInfoActivity.class).putExtra("state", 2));
					break;
				default:
					break;
				}
				break;
			}
		}

		@Override
		public void onRequestFail(int statusCode, int errorCode) {
		}
	}

	/**
	 * Routing used on the post-login path. For example, state 2 starts AlipayInfoActivity with
	 * extra state 2, while state 0 with an empty pass URL starts nothing.
	 */
	private void doJumpToAlipay(int state, String access_token, String aliPay_user_id) {
		switch (state) {
		case 0:
			String url = new GSHttpRequestUtils().getPassUrl(access_token, aliPay_user_id);
			MLog.s("mImg OnClick::" + url);
			if (CheckUtils.isNoEmptyStr(url)) {
				MLog.s("GovSerFragment:isCureent" + isCurrent);
				if (isCurrent)
					startActivity(new Intent(getActivity(), PayActivity.class).putExtra("url", url));
			}
			break;
		case 1:
			startActivity(new Intent(getActivity(), AlipayInfoActivity.class).putExtra("state", 1));
			break;
		case 2:
			startActivity(new Intent(getActivity(), AlipayInfoActivity.class).putExtra("state", 2));
			break;
		default:
			break;
		}
	}

}
