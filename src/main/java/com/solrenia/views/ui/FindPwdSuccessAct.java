/*
 * Shows the last screen of a password reset, with a tip text, a success icon and a login button.
 * When the caller passes IS_MAIL as true, the tip switches to the mail-sent text and the icon to a
 * day or night variant; otherwise the layout's defaults stay.
 */
package com.solrenia.views.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;

public class FindPwdSuccessAct extends MActivity implements
		OnClickListener {
	public static final String IS_MAIL = "IS_MAIL";
	private TextView tvTips;
	private Button btnLogin;
	private ImageView success;

	@Override
	protected void back() {
		// Backing out reports 10000 while the login button reports RESULT_OK, so the caller can
		// tell the two exits apart.
		setResult(10000);
		super.back();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideNextBtn();
		setTitle(R.string.reset_password);
		// isEmail must be read before initViews, which picks the tip and icon from it; a missing
		// extra counts as false.
		isEmail = getIntent().getBooleanExtra(IS_MAIL, false);
		initViews();
	}

	private boolean isEmail;

	protected void next() {
	}

	protected View getCenterView() {
		return isNightMode ? inflater.inflate(
				R.layout.find_password_succeed_layout_night, null) : inflater
				.inflate(R.layout.find_password_succeed_layout, null);
	}

    private void initViews() {
		tvTips = (TextView) findViewById(R.id.find_password_succeed_tips);
		success = (ImageView) findViewById(R.id.success_img);
		if (isEmail) {
			tvTips.setText(R.string.rest_password_has_sent);
			if (isNightMode) {
				success.setImageResource(R.drawable.icon_success_red_night);
			} else {
				success.setImageResource(R.drawable.icon_success_green);
			}
		}
		btnLogin = (Button) findViewById(R.id.find_password_succeed_login);
		btnLogin.setOnClickListener(this);
	}

	protected View getBottomView() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_password_succeed_login:
			StatisticUtils.setClickDb("PWD_RST_LGN_BTN");
			setResult(RESULT_OK);
			finish();
			break;
		}
	}
}
