/*
 * Registers a user with a phone number, an SMS verification code and a password. After
 * registration it saves the new user as logged in with the phone type and closes with RESULT_OK.
 * Both the code request and the registration go through post, which routes responses to the shared
 * phoneListener; the listener tells them apart by the what value. When the phone layout is absent,
 * onCreate stops right after super, and subclasses wire their own views while reusing
 * changePasswordMode and checkPassword. The email option opens EmailRegisterActivity with a plain
 * startActivity, so no result comes back here.
 */
package com.solrenia.views.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenia.manager.usercenter.UserCenterManager;
import com.solrenia.manager.usercenter.controller.UserCenterActionController;
import com.solrenia.manager.usercenter.controller.UserCenterBaseAction;
import com.solrenia.manager.usercenter.controller.UserCenterResultListener;
import com.solrenia.manager.usercenter.entry.UserCenterResponse;
import com.solrenia.manager.usercenter.entry.UserCenterResult;
import com.solrenia.manager.usercenter.web.GetVerfyCodeByWeb;
import com.solrenia.manager.usercenter.web.RegisterByPhoneByWeb;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.Utils;
import com.solrenia.views.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册页面: 手机号+短信验证码注册, 注册成功即登录并setResult(RESULT_OK); 也是邮箱注册页的基类(密码显示模式与密码检查)
 */
public class RegisterActivity extends MActivity {
	/** 验证码类型: 注册 */
	private static final int VERIFY_CODE_TYPE_REGISTER = 1;
	/** 密码是否隐藏 */
	protected boolean isHiden = true;
	private EditText phoneView;
	private EditText codeView;
	private EditText passwordView;
	private TextView tipsView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		phoneView = (EditText) findViewById(R.id.register_phone);
		if (phoneView == null) { // 子类(邮箱注册)用自己的布局
			return;
		}
		// From here on the fields are set only for the phone layout; post and showTips depend on
		// tipsView being set.
		setTitle(R.string.register);
		hideNextBtn();
		codeView = (EditText) findViewById(R.id.register_phone_code);
		passwordView = (EditText) findViewById(R.id.register_phone_password);
		tipsView = (TextView) findViewById(R.id.register_phone_tips);
		findViewById(R.id.register_phone_get_code).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = phoneView.getText().toString().trim();
				if (CheckUtils.isEmptyStr(phone)) {
					showTips(getString(R.string.phone_is_null));
					return;
				}
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("phone", phone);
				// Type 1 marks the code as a registration code.
				params.put("type", VERIFY_CODE_TYPE_REGISTER);
				post(GetVerfyCodeByWeb.class, params);
			}
		});
		findViewById(R.id.register_phone_commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = phoneView.getText().toString().trim();
				String code = codeView.getText().toString().trim();
				String password = passwordView.getText().toString();
				// The fields are checked in the order phone, code, password, and only the first
				// missing one is reported.
				if (CheckUtils.isEmptyStr(phone)) {
					showTips(getString(R.string.phone_is_null));
				} else if (CheckUtils.isEmptyStr(code)) {
					showTips(getString(R.string.verify_code_is_null));
				} else if (checkPassword(tipsView, password)) {
					Map<String, Object> params = new HashMap<String, Object>();
					// The phone number is sent as the user name.
					params.put("userName", phone);
					params.put("password", password);
					params.put("phoneValidateCode", code);
					post(RegisterByPhoneByWeb.class, params);
				}
			}
		});
		findViewById(R.id.register_phone_to_email).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(RegisterActivity.this, EmailRegisterActivity.class));
				overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
			}
		});
	}

	private void post(Class<? extends UserCenterBaseAction> cls, Map<String, Object> params) {
		// Hides any earlier tip; a tip is shown again only on failure.
		tipsView.setVisibility(View.INVISIBLE);
		UserCenterActionController.postWeb(this, cls, params, phoneListener);
	}

	private void showTips(String msg) {
		Utils.showTipsWarning(tipsView);
		tipsView.setText(msg);
	}

	/**
	 * Shared by the verify-code and registration requests; a successful result is told apart by
	 * what.
	 */
	private final UserCenterResultListener phoneListener = new UserCenterResultListener() {
		@Override
		public void onRequestStart(String message) {
			showProgress();
		}

		@Override
		public void onRequestFinish(int what, UserCenterResult result) {
			hideProgress();
			UserCenterResponse responseObj = result.getResponseObj();
			// A non-success result shows the server's error message if there is one. Otherwise it
			// falls to onRequestFail with 4000, which shows the literal registration-failure text,
			// because only 2000 selects error_web_notify_text.
			if (!"success".equals(result.getResult())) {
				if (responseObj != null && CheckUtils.isNoEmptyStr(responseObj.getErrorMsg())) {
					showTips(responseObj.getErrorMsg());
				} else {
					onRequestFail(what, 4000);
				}
			} else if (what == UserCenterManager.REQUEST_GET_VERFYCODE) {
				// A sent code only shows a toast and keeps the page open.
				toast(R.string.verify_code_sent);
			} else if (responseObj != null) { // 注册成功, 以手机号登录
				UserCenterManager.saveUser(RegisterActivity.this, responseObj, UserCenterManager.KEY_TYPE_PHONE);
				// LoginActivity opens this page for a result and finishes in turn when it gets
				// this RESULT_OK.
				setResult(RESULT_OK);
				finish();
			}
		}

		@Override
		public void onRequestFail(int what, int statusCode) {
			hideProgress();
			showTips(statusCode == 2000 ? getString(R.string.error_web_notify_text) : "注册失败");
		}
	};

	@Override
	protected void back() {
		// Ignored while the progress layout is visible, so a running request is not abandoned.
		if (progress_layout.getVisibility() != View.VISIBLE) {
			super.back();
		}
	}

	@Override
	protected void next() {
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.activity_register, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	/**
	 * 按isHiden切换密码的显示模式
	 * 
	 * @param moveCursor 是否把光标移到末尾
	 */
	protected void changePasswordMode(ImageView modeView, EditText passwordView, boolean moveCursor) {
		// When isHiden is true the text is masked; when false it is shown as typed.
		if (isHiden) {
			passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
		} else {
			passwordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		// The toggle icon is selected while the password is visible.
		modeView.setSelected(!isHiden);
		if (moveCursor) {
			// Puts the cursor at the end of the text after the switch.
			passwordView.setSelection(passwordView.getText().length());
		}
	}

	/**
	 * 检查密码, 为空时显示提示
	 */
	protected boolean checkPassword(TextView tipsView, String password) {
		// Only emptiness is checked; any non-empty password passes.
		if (CheckUtils.isEmptyStr(password)) {
			Utils.showTipsWarning(tipsView);
			tipsView.setText(R.string.password_is_null);
			return false;
		}
		// A passing check hides and clears the tips view so that an earlier warning does not stay
		// on screen.
		tipsView.setVisibility(View.INVISIBLE);
		tipsView.setText("");
		return true;
	}
}
