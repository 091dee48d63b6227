/*
 * Web screen for an ad, built on DetailActivity. The URL comes from the jump_url intent extra or,
 * when that is empty, from the part of the detail's news_link after "|" once the detail response
 * arrives. getCenterView creates and configures the WebView with a JavaScript bridge.
 * getBottomView wires share, collect and comment controls, which stay disabled until a detail is
 * parsed. onShow loads the URL and creates the Handler, and bridge calls from page script post
 * messages to that Handler so that sharing and commenting run through it. The comment label shows
 * the larger of the local and server comment counts.
 */
package com.solrenia.views.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.entry.Result;
import com.solrenia.http.HttpParseUtils;
import com.solrenia.manager.NewsDetailManager;
import com.solrenia.manager.comment.CommentDataUtils;
import com.solrenia.manager.datacounts.DataCountsUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;
import com.solrenia.views.widget.CollectView;
import com.solrenia.views.widget.ShareButton;

/**
 * 广告打开的webview
 * 
 */
public class AdWebActivity extends DetailActivity implements View.OnClickListener {
	/**
	 * Name under which ForJsMethods is exposed to page script as a global object.
	 */
	private static final String jsObj = "jsObj";
	private WebView mWebview;
	private CollectView btnCollect;
	private ShareButton btnShare;
	private ImageView btnBack;
	private RelativeLayout commentEditLayout;// 底部写评论

	private RelativeLayout web_layout;

	private TextView tvCommentNum;
	private ProgressBar progressBar;

	private String jumpUrl;

	private Handler handler;

	public static final int DO_SHARE = 4;// js调用分享,调用底部的按钮分享。
	public static final int DO_JS_SHARE = 5;// js调用分享,调用js的分享。
	public static final int DO_COMMENT = 6;// js调用评论
	public static final int TO_PAGE_COMMENT = 7;// js调用，跳转到评论系统
	public static final String JUMP_URL = "jump_url";

	private void getIntentData() {
		jumpUrl = getIntent().getStringExtra(JUMP_URL);
	}

	/**
	 * Does nothing while no URL is known; doGetDetailResponse calls it again after setUrl.
	 */
	private void jumpToJump() {
		if (!TextUtils.isEmpty(jumpUrl)) {
			mWebview.loadUrl(jumpUrl);
		}
	}

	/**
	 * The back key first walks the WebView's history, and it leaves the screen through back() only
	 * when there is no earlier page.
	 */
	private void goBack() {
		if (mWebview.canGoBack()) {
			mWebview.goBack();
		} else {
			back();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.text_detail_back:
			back();
			break;
		case R.id.comment_edit_layout:// 底部写评论
			comment();
			break;
		case R.id.good_num:
			jumpToCommentsActivity();
			break;
		default:
			break;
		}
	}

	// 单纯评论
	private void comment() {
		if (detail != null) {
			// Disabled so repeated taps cannot open several editors; onActivityResult re-enables
			// it whatever the result.
			commentEditLayout.setEnabled(false);
			startActivityToEditComment(detail.getId(), "",
					"", "", "",
					categoryId, articleType, "");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (commentEditLayout != null) {
			commentEditLayout.setEnabled(true);
		}
	}

	@Override
	protected void back() {
		forward();
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	protected void next() {
	}

	@Override
	protected View getCenterView() {
		MLog.i("WebActivity getCenterView(0");
		View view;
		if (isNightMode) {
			view = inflater.inflate(R.layout.ad_web_night, null);
		} else {
			view = inflater.inflate(R.layout.ad_web, null);
		}

		web_layout = (RelativeLayout) view.findViewById(R.id.web_layout);
		progressBar = (ProgressBar) view.findViewById(R.id.ad_progress);

		// An existing WebView is reused if this runs again and is added to the newly inflated
		// layout.
		if (mWebview == null) {
			mWebview = new WebView(this);
		}

		mWebview.setBackgroundColor(App.getInstance().getResources()
				.getColor(R.color.transparent));

		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		web_layout.addView(mWebview, lp1);

		WebSettings websettings = mWebview.getSettings();
		websettings.setJavaScriptEnabled(true);
		websettings.setSaveFormData(false);
		websettings.setSavePassword(false);

		websettings.setSupportZoom(false);
		websettings.setJavaScriptCanOpenWindowsAutomatically(true);// js打开窗口
		websettings.setLoadsImagesAutomatically(true);
		websettings.setDomStorageEnabled(true);
		// Network images stay blocked until onPageFinished lifts the block.
		websettings.setBlockNetworkImage(true);
		String ua = websettings.getUserAgentString();
		// Appends a fixed marker to the default user agent, which pages can read.
		websettings.setUserAgentString(ua + ";rmrbdaily_android");

		mWebview.addJavascriptInterface(new ForJsMethods(), jsObj);

		mWebview.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// 页面加载完成后再加载网络图片
				view.getSettings().setBlockNetworkImage(false);
			}

		});
		mWebview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged( WebView view,int newProgress) {
				// The bar is hidden at 100 and otherwise shown with the current percentage.
				if(newProgress==100){
					progressBar.setVisibility(View.GONE);
		        }
		        else{
		        	progressBar.setVisibility(View.VISIBLE);
		        	progressBar.setProgress(newProgress);
		        }
				super.onProgressChanged( view, newProgress);
		}
			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, final JsResult result) {
				// Maps a page's confirm() to a native dialog. OK confirms, while Cancel or
				// dismissing with back cancels, so the JsResult is always resolved; returning true
				// tells the WebView the dialog is being handled.
				new AlertDialog.Builder(AdWebActivity.this).setTitle("")
						.setMessage(message)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										result.confirm();
									}
								})
						.setNegativeButton(android.R.string.cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										result.cancel();
									}
								}).setOnCancelListener(new DialogInterface.OnCancelListener() {
									public void onCancel(DialogInterface dialog) {
										result.cancel();
									}
								}).create().show();

				return true;
			}
		});
		mWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		back_layout.setOnClickListener(this);
		return view;
	}

	@Override
	protected View getBottomView() {
		View view;
		if (isNightMode) {
			view = inflater.inflate(R.layout.news_detail_normal_bottom_night,
					null);
		} else {
			view = inflater.inflate(R.layout.news_detail_normal_bottom, null);
		}
		btnBack = (ImageView) view.findViewById(R.id.text_detail_back);
		btnShare = (ShareButton) view.findViewById(R.id.text_comment_share);
		btnCollect = (CollectView) view.findViewById(R.id.iv_collect);
		tvCommentNum = (TextView)view.findViewById(R.id.good_num);
		commentEditLayout = (RelativeLayout) view
				.findViewById(R.id.comment_edit_layout);

		btnBack.setOnClickListener(this);
		tvCommentNum.setOnClickListener(this);
		commentEditLayout.setOnClickListener(this);

		// Keeps the controls off until doGetDetailResponse parses a detail and calls
		// setViewEnable(true).
		setViewEnable(false);
		return view;
	}

	@Override
	public void onShow(Bundle savedInstanceState) {
		hideTitleView();
		getIntentData();
		jumpToJump();

		// Created on the thread running onShow. Bridge methods run on a WebView thread and reach
		// share, comment and the comment list only through the messages they send here.
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case DO_SHARE:
					share();// 用底部的分享按钮
					break;
				case DO_JS_SHARE:
					share(msg.arg1);// 用js调用本地的分享
					break;
				case DO_COMMENT:
					comment();
					break;
				case TO_PAGE_COMMENT:
					jumpToCommentsActivity();
					break;
				}
			}
		};
	}

	@Override
	protected void onDestroy() {
		destroyWebView();
		super.onDestroy();
	}

	private void destroyWebView() {
		// Destroys the WebView, removes it from its container and drops the reference; a second
		// call is a no-op because mWebview is then null.
		if (web_layout != null && mWebview != null) {
			mWebview.destroy();
			web_layout.removeAllViews();
			mWebview = null;
		}
	}

	@Override
	public void doGetDetailResponse(String response, String operate,
			boolean isNet) {
		// The error code is worked out even when response is null.
		int errorCode = NewsDetailManager.getInstance()
				.errorCode(response, articleId);

		if (response != null) {
			if (errorCode == 0) {
				try {
					detail = NewsDetailManager.getInstance().getNewsDetailObj(
							response);
					MLog.i("detail=" + detail);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Comment data is fetched only for codes 0 or 2 and only when the response came from
			// the network, not from cache.
			if ((errorCode == 2 || errorCode == 0) && isNet) {// 返回更新,返回缓存更新
				CommentDataUtils.getInstance(this).getCommentData(
						3, articleId,
						"", 20, true, false, getCommentCallback);
			}
		}

		// The URL is taken from the detail only when the intent gave none.
		if (TextUtils.isEmpty(jumpUrl)) {
			setUrl(); // 只有以前没有获取到url或url获取错误才设置该值
			jumpToJump();
		}

		if (detail != null) {
			btnCollect.setData(detail);
			btnShare.setData(detail);
		}
		setViewEnable(detail != null);
	}

	/**
	 * 设置直播带界面的URL==news_link
	 */
	private void setUrl() {
		if (detail != null) {// '类型|地址'
			String news_link = detail.getNews_link();
			// For example, "2|page" yields "page"; a link without "|" leaves jumpUrl empty, so
			// nothing is loaded.
			int seprateIndex = news_link.indexOf("|");
			if (seprateIndex >= 0) {
				jumpUrl = news_link.substring(seprateIndex + 1,
						news_link.length());
			}
		}
	}

	@Override
	public void onHandleIntent(Intent intent) {
	}

	@Override
	public boolean isLoadingCacheNow() {
		return true;
	}

	@Override
	public void doSubscribeResponse(String action, Result result) {
	}

	@Override
	public void getDetailCommentsFinish(String response, String operat) {
		if (!TextUtils.isEmpty(response)) {
			// The parsed count is kept in count and then displayed.
			count = HttpParseUtils.parseCommentsCount(response,
					this);
			showCommentNum(count);
		}
	}

	private void showCommentNum(String count) {
		// For example, a network count of "12" and a local count of 15 show "15评". Text that
		// cannot be parsed counts as 0, and when both counts are 0 the label is left empty.
		int dataCount = DataCountsUtils.getInstance().getCommentCount(articleId);
		int intCount = 0;// 网络数据
		try {
			intCount = Integer.valueOf(count);
		} catch (Exception e) {
		}

		if (intCount == 0 && dataCount == 0) {
			tvCommentNum.setText("");
		} else {
			int maxCount = Math.max(dataCount, intCount);
			tvCommentNum.setText(maxCount + "评");
		}
	}

	private void setViewEnable(boolean action) {
		btnShare.setEnabled(action);
		btnCollect.setEnabled(action);
		tvCommentNum.setEnabled(action);
		commentEditLayout.setEnabled(action);
	}

	class ForJsMethods {

		@JavascriptInterface
		public void share(String plat) {
			// Each known platform string sets its own arg1 code for share(int) and records its own
			// click statistic.
			Message msg = handler.obtainMessage(DO_JS_SHARE);
			if ("weibo".equals(plat)) {
				msg.arg1 = 4;
				StatisticUtils.setClickDb("CNT_WBSHARE_BTN");
			} else if ("wxsession".equals(plat)) {
				msg.arg1 = 0;
				StatisticUtils.setClickDb("CNT_WXSHARE_BTN");
			} else if ("wxtimeline".equals(plat)) {
				msg.arg1 = 1;
				StatisticUtils.setClickDb("CNT_WXPYQSHARE_BTN");
			}

			handler.sendMessage(msg);
		}

		@JavascriptInterface
		public void exhale(String exhale) {// 调用native界面
			if ("share".equals(exhale)) {
				Message msg = handler.obtainMessage(DO_SHARE);
				handler.sendMessage(msg);
			} else if ("comment".equals(exhale)) {
				Message msg = handler.obtainMessage(DO_COMMENT);
				handler.sendMessage(msg);
			}
		}

		@JavascriptInterface
		public void toPage(String comment) {
			// The argument is not read; every call opens the comments screen.
			Message msg = handler.obtainMessage(TO_PAGE_COMMENT);
			handler.sendMessage(msg);
		}
	}
}
