/*
 * Runs the email sign-up screen. It collects an email and a password, and keeps the commit button
 * enabled only while the agreement box is checked and both fields hold text. On commit it
 * validates the input locally and then sends it through UserCenterWebController, which reports
 * back through onRequestStart, onRequestFinish and onRequestFail. A single tipsView shows both
 * local validation messages and server errors, so the check that runs last sets the visible
 * message. The commit button is disabled when a commit starts and enabled again on local failure
 * or on either finishing callback.
 */
package com.solrenia.views.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenia.manager.usercenter.controller.UserCenterResultListener;
import com.solrenia.manager.usercenter.controller.UserCenterWebController;
import com.solrenia.manager.usercenter.entry.UserCenterResponse;
import com.solrenia.manager.usercenter.entry.UserCenterResult;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.utils.StringUtils;
import com.solrenia.utils.Utils;
import com.solrenia.views.R;

/**
 * Description: 用户中心:邮箱注册 页面
 */
public class EmailRegisterActivity extends RegisterActivity implements View.OnClickListener,
		UserCenterResultListener {

	/**
	 * Enabled by one rule, repeated in the checkbox listener and both text watchers: the box is
	 * checked, the email is non-empty and the password is non-empty.
	 */
	private Button mCommitView;
	private AutoCompleteTextView mEmal;// 邮箱
	private EditText mPassword;// 密码
	private TextView mProtocolView;// 用户协议
	/**
	 * Snapshot of the field text taken when commit is clicked; doCommit validates and sends these
	 * copies, not the live field text.
	 */
	private String email; // 邮箱
	private String password;// 密码
	/**
	 * Created at the end of initViews, with this activity passed as the listener for request
	 * results.
	 */
	private UserCenterWebController colltroller;// 注册的控制器
	private TextView tipsView;// 提示文字
	private CheckBox cb;// checkbox
	private View email_lay; // 邮箱布局文件
	private View password_lay;// 密码布局文件
	private ImageView passwordMode;// 密码显示模式控制组件
	private ImageView emailDelete; // 邮箱删除
	private Button email_to_phone;// 邮箱注册转手机注册

	private static final String EMAIL_IS_NULL = "请输入邮箱账号!";
	private static final String EMAIL_NOT_RIGHT = "请输入正确的邮箱账号!";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.email_register_text);
		hideNextBtn();
		initViews();
	}

	private void initViews() {
		mEmal = (AutoCompleteTextView) findViewById(R.id.register_email);
		mPassword = (EditText) findViewById(R.id.register_password);
		mProtocolView = (TextView) findViewById(R.id.register_protocol);
		mCommitView = (Button) findViewById(R.id.register_commit);
		// Starts disabled because both fields start empty, so the enable rule cannot hold yet.
		mCommitView.setEnabled(false);
		cb = (CheckBox) findViewById(R.id.register_cb);
		tipsView = (TextView) findViewById(R.id.register_email_layout_tips);
		emailDelete = (ImageView) findViewById(R.id.email_layout_name_delete);
		passwordMode = (ImageView) findViewById(R.id.email_layout_password_mode);
		email_lay = findViewById(R.id.register_email_lay);
		password_lay = findViewById(R.id.register_email_password_lay);
		email_to_phone = (Button) findViewById(R.id.register_email_to_phone_);
		changePasswordMode(passwordMode, mPassword, false);
		emailDelete.setOnClickListener(this);
		passwordMode.setOnClickListener(this);
		mCommitView.setOnClickListener(this);
		mProtocolView.setOnClickListener(this);
		email_to_phone.setOnClickListener(this);
		// Recomputes the enable rule on each toggle; for example, unchecking the box with both
		// fields filled disables commit.
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				String userName = mEmal.getText().toString();
				String pwd = mPassword.getText().toString();
				if (isChecked && CheckUtils.isNoEmptyStr(userName) && CheckUtils.isNoEmptyStr(pwd)) {
					mCommitView.setEnabled(true);
				} else {
					mCommitView.setEnabled(false);
				}
			}
		});

		// The email layout's selected state follows focus. The delete icon shows only while the
		// field is focused and holds text. Losing focus validates the email, so a format warning
		// appears before commit.
		mEmal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				email_lay.setSelected(hasFocus);
				if (hasFocus) {
					if (CheckUtils.isNoEmptyStr(mEmal.getText().toString())) {
						emailDelete.setVisibility(View.VISIBLE);
					} else {
						emailDelete.setVisibility(View.GONE);
					}
				} else {
					checkEmail(mEmal.getText().toString());
					emailDelete.setVisibility(View.GONE);
				}
			}
		});
		mEmal.addTextChangedListener(new TextWatcher() {
			// Holds the latest text from onTextChanged so that afterTextChanged can choose the
			// delete icon's visibility.
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (temp.length() > 0) {
					emailDelete.setVisibility(View.VISIBLE);
				} else {
					emailDelete.setVisibility(View.GONE);
				}
				String userName = mEmal.getText().toString();
				String pwd = mPassword.getText().toString();
				if (cb.isChecked() && CheckUtils.isNoEmptyStr(userName)&& CheckUtils.isNoEmptyStr(pwd)) {
					mCommitView.setEnabled(true);
				} else {
					mCommitView.setEnabled(false);
				}
			}
		});
		// checkPassword runs in both onTextChanged and afterTextChanged, so tipsView reflects the
		// password on every keystroke and can replace an email warning.
		mPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 检查密码
				checkPassword(tipsView, s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 检查密码
				checkPassword(tipsView, mPassword.getText().toString());
				String userName = mEmal.getText().toString();
				String pwd = mPassword.getText().toString();
				if (cb.isChecked() && CheckUtils.isNoEmptyStr(userName)&& CheckUtils.isNoEmptyStr(pwd)) {
					mCommitView.setEnabled(true);
				} else {
					mCommitView.setEnabled(false);
				}
			}
		});
		mPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				password_lay.setSelected(hasFocus);
			}
		});
		colltroller = new UserCenterWebController(EmailRegisterActivity.this, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.email_layout_name_delete:
			mEmal.setText("");
			break;
		case R.id.email_layout_password_mode: {
			// Flips the inherited isHiden flag before changePasswordMode is called with true.
			isHiden = isHiden ? false : true;
			changePasswordMode(passwordMode, mPassword, true);
			break;
		}
		case R.id.register_commit: {
			// Disabled before validation so repeated taps cannot send duplicate requests; doCommit
			// or a request callback enables it again.
			mCommitView.setEnabled(false);
			email = mEmal.getText().toString();
			password = mPassword.getText().toString();
			doCommit();
			break;
		}

		case R.id.register_protocol: {
			Intent intent = new Intent(EmailRegisterActivity.this, ProtocolActivity.class);
			intent.putExtra("intent_name", "register");
			startActivity(intent);
			overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
			break;
		}
		case R.id.register_email_to_phone_:
			// Calls the parent back directly, skipping this class's progress check.
			EmailRegisterActivity.super.back();
			break;
		}
	}

	/**
	 * Returns true only when the name is non-empty and passes StringUtils.isEmailRight. Otherwise
	 * it shows a warning and returns false; an empty string, for example, gives EMAIL_IS_NULL.
	 */
	private boolean checkEmail(String name) {
		boolean flag = false;
		if (CheckUtils.isEmptyStr(name)) {
			Utils.showTipsWarning(tipsView);
			tipsView.setText(EMAIL_IS_NULL);
		} else if (!StringUtils.isEmailRight(name)) {
			Utils.showTipsWarning(tipsView);
			tipsView.setText(EMAIL_NOT_RIGHT);
		} else {
			tipsView.setVisibility(View.INVISIBLE);
			tipsView.setText("");
			flag = true;
		}
		return flag;
	}

	/**
	 * 邮箱注册提交
	 */
	private void doCommit() {
		// The && short-circuits, so an invalid email skips checkPassword and the email message
		// stays in tipsView.
		boolean flag = checkEmail(email) && checkPassword(tipsView, password);
		if (flag) {
			colltroller.registerByEmail(email, password);
		} else {
			mCommitView.setEnabled(true);
		}
	}

	/**
	 * Back is ignored while progress_layout is visible, which keeps the screen open during a
	 * request.
	 */
	protected void back() {
		if (progress_layout.getVisibility() != View.VISIBLE) {
			super.back();
		}
	}

	protected void next() {
	};

	@Override
	protected View getCenterView() {
		return isNightMode ? inflater.inflate(R.layout.register_layout_night, null)
				: inflater.inflate(R.layout.register_layout, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	public void onRequestStart(String what) {
		showProgress();
	}

	@Override
	public void onRequestFinish(int what, UserCenterResult result) {
		hideProgress();
		mCommitView.setEnabled(true);
		// "success" shows a toast and finishes with RESULT_OK 2000 ms later. "fail" or "to_check"
		// shows the server's error message if it has one. Any other non-empty code goes to
		// onRequestFail with 4000. An empty code only hides progress and enables the button again.
		String code = result.getResult();
		final UserCenterResponse responseObj = result.getResponseObj();
		if (!TextUtils.isEmpty(code)) {
			if (code.equals("success")) {
				StatisticUtils.setClickDb("REG_MAIL_SUCCESS");
				showMyToast(getString(R.string.user_email_register_act_tip));
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						setResult(RESULT_OK);
						finish();
					}
				}, 2000);
			} else if (code.equals("fail") || code.equals("to_check")) {
				if (responseObj != null) {
					if (CheckUtils.isNoEmptyStr(responseObj.getErrorMsg())) {
						Utils.showTipsWarning(tipsView);
						tipsView.setText(responseObj.getErrorMsg());
					}
				}
			} else {
				onRequestFail(what, 4000);
			}
		}
	}

	@Override
	public void onRequestFail(int what, int code) {
		hideProgress();
		mCommitView.setEnabled(true);
		// 2000 shows the network error text and 4000 shows the generic registration failure. Any
		// other code only hides progress and enables the button again.
		switch (code) {
		case 2000:
			Utils.showTipsWarning(tipsView);
			tipsView.setText(getString(R.string.error_web_notify_text));
			break;

		case 4000:
			Utils.showTipsWarning(tipsView);
			tipsView.setText("注册失败");
			break;
		}
	}
}
