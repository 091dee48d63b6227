/*
 * Login screen that signs in with a name and password, or through Weibo, QQ or WeChat
 * authorization via ShareSDK. It closes with RESULT_OK once the user center accepts the login.
 * Both paths build a parameter map and post it through UserCenterActionController with this
 * activity as listener, so onRequestStart, onRequestFinish and onRequestFail handle every request
 * the same way. The loginType field is set by whichever path ran last and is read when the user is
 * saved on success. Registration is opened for a result, and a successful phone registration also
 * finishes this screen with RESULT_OK.
 */
package com.solrenia.views.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solrenia.manager.usercenter.UserCenterManager;
import com.solrenia.manager.usercenter.controller.UserCenterActionController;
import com.solrenia.manager.usercenter.controller.UserCenterResultListener;
import com.solrenia.manager.usercenter.entry.UserCenterResponse;
import com.solrenia.manager.usercenter.entry.UserCenterResult;
import com.solrenia.manager.usercenter.web.LoginByWeb;
import com.solrenia.manager.usercenter.web.ThirdPartyPlatformLoginByWeb;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.StringUtils;
import com.solrenia.utils.Utils;
import com.solrenia.views.R;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 用户中心: 登录页面(账号密码登录, 第三方平台登录), 登录成功后setResult(RESULT_OK)
 */
public class LoginActivity extends MActivity implements View.OnClickListener, UserCenterResultListener {
	private EditText nameView;
	private EditText passwordView;
	private TextView tipsView;
	private Button commitView;
	/**
	 * Account type of the login in progress, one of the UserCenterManager KEY_TYPE constants. It
	 * is set before each request and passed to saveUser when the request succeeds.
	 */
	private String loginType;
	/**
	 * Request code for RegisterActivity, matched in onActivityResult.
	 */
	private static final int REQUEST_REGISTER = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.sliding_menu_account_login);
		hideNextBtn();
		initViews();
		// 下滑关闭登录页
		setOnSlideListener(new OnSlideListener() {
			@Override
			public void onLeft() {
			}

			@Override
			public void onDown() {
				// Goes through the guarded back(), so a downward slide is ignored while a request
				// shows progress.
				back();
			}
		});
	}

	private void initViews() {
		nameView = (EditText) findViewById(R.id.login_name);
		passwordView = (EditText) findViewById(R.id.login_password);
		tipsView = (TextView) findViewById(R.id.login_tips);
		commitView = (Button) findViewById(R.id.login_commit);
		commitView.setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		findViewById(R.id.login_weibo).setOnClickListener(this);
		findViewById(R.id.login_qq).setOnClickListener(this);
		findViewById(R.id.login_wechat).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_commit:
			login();
			break;
		case R.id.login_register:
			// Opened for a result so that a successful phone registration can close this page too.
			startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER);
			overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
			break;
		case R.id.login_weibo:
			thirdLogin(SinaWeibo.NAME, UserCenterManager.KEY_TYPE_WEIBO);
			break;
		case R.id.login_qq:
			thirdLogin(QQ.NAME, UserCenterManager.KEY_TYPE_QQ);
			break;
		case R.id.login_wechat:
			thirdLogin(Wechat.NAME, UserCenterManager.KEY_TYPE_WECHAT);
			break;
		}
	}

	private void login() {
		// The name is trimmed but the password is sent as typed, so leading or trailing spaces
		// count as part of it.
		String name = nameView.getText().toString().trim();
		String password = passwordView.getText().toString();
		if (CheckUtils.isEmptyStr(name)) {
			showTips(getString(R.string.login_name_is_null));
			return;
		}
		if (CheckUtils.isEmptyStr(password)) {
			showTips(getString(R.string.password_is_null));
			return;
		}
		tipsView.setVisibility(View.INVISIBLE);
		// Stays disabled until onRequestFinish or onRequestFail re-enables it, which blocks a
		// second submit while the request runs.
		commitView.setEnabled(false);
		// Any name the email check rejects, such as a phone number, is sent with the phone type.
		loginType = StringUtils.isEmailRight(name) ? UserCenterManager.KEY_TYPE_EMAIL : UserCenterManager.KEY_TYPE_PHONE;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("loginName", name);
		params.put("password", password);
		params.put("loginType", loginType);
		UserCenterActionController.postWeb(this, LoginByWeb.class, params, this);
	}

	/**
	 * 第三方平台授权, 取得平台用户后登录用户中心
	 */
	private void thirdLogin(String platformName, final String regType) {
		ShareSDK.initSDK(this);
		Platform platform = ShareSDK.getPlatform(this, platformName);
		// The callbacks hand their work to runOnUiThread because they change fields and views and
		// start a request.
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(final Platform plat, int action, HashMap<String, Object> res) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Set only after authorization completes, so a failed or cancelled
						// authorization leaves loginType as it was.
						loginType = regType;
						Map<String, Object> params = new HashMap<String, Object>();
						// The user id, name and icon come from the platform's stored account data
						// after authorization.
						params.put("thirdpartyId", plat.getDb().getUserId());
						params.put("nickName", plat.getDb().getUserName());
						params.put("regType", regType);
						params.put("avatar", plat.getDb().getUserIcon());
						UserCenterActionController.postWeb(LoginActivity.this, ThirdPartyPlatformLoginByWeb.class,
								params, LoginActivity.this);
					}
				});
			}

			@Override
			public void onError(Platform plat, int action, Throwable t) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showTips(getString(R.string.login_fail));
					}
				});
			}

			// A cancelled authorization shows no tip and sends no request.
			@Override
			public void onCancel(Platform plat, int action) {
			}
		});
		// Starts authorization and the user lookup on this platform; the outcome arrives at the
		// listener set above.
		platform.showUser(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK) { // 手机注册成功即已登录
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Shows the tips view in its warning style and sets the text; it does not change the commit
	 * button.
	 */
	private void showTips(String msg) {
		Utils.showTipsWarning(tipsView);
		tipsView.setText(msg);
	}

	@Override
	protected void back() {
		// Leaving is ignored while the progress layout is visible, that is, while a request runs.
		if (progress_layout.getVisibility() != View.VISIBLE) {
			super.back();
		}
	}

	@Override
	protected void next() {
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.activity_login, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	public void onRequestStart(String message) {
		showProgress();
	}

	@Override
	public void onRequestFinish(int what, UserCenterResult result) {
		hideProgress();
		// Re-enabled for every outcome so the user can retry.
		commitView.setEnabled(true);
		String code = result.getResult();
		UserCenterResponse responseObj = result.getResponseObj();
		// Success counts only when a response body is present; saveUser stores it with the
		// loginType of the request that just ended.
		if ("success".equals(code) && responseObj != null) {
			UserCenterManager.saveUser(this, responseObj, loginType);
			setResult(RESULT_OK);
			finish();
		} else if (("fail".equals(code) || "to_check".equals(code)) && responseObj != null
				&& CheckUtils.isNoEmptyStr(responseObj.getErrorMsg())) {
			showTips(responseObj.getErrorMsg());
		} else {
			// Any other outcome, such as a fail without an error message or a null response, is
			// routed as status 4000. Since 4000 is not 2000, the user sees login_fail.
			onRequestFail(what, 4000);
		}
	}

	@Override
	public void onRequestFail(int what, int statusCode) {
		hideProgress();
		commitView.setEnabled(true);
		// Only status 2000 selects error_web_notify_text; every other code, including the 4000
		// from onRequestFinish, shows login_fail.
		showTips(getString(statusCode == 2000 ? R.string.error_web_notify_text : R.string.login_fail));
	}
}
