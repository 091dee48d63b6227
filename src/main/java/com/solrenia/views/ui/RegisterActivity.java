package com.solrenia.views.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.Utils;
import com.solrenia.views.R;

/**
 * 注册页面基类: 密码显示模式与密码检查
 */
public abstract class RegisterActivity extends MActivity {
	/** 密码是否隐藏 */
	protected boolean isHiden = true;

	/**
	 * 按isHiden切换密码的显示模式
	 * 
	 * @param moveCursor 是否把光标移到末尾
	 */
	protected void changePasswordMode(ImageView modeView, EditText passwordView, boolean moveCursor) {
		if (isHiden) {
			passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
		} else {
			passwordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		modeView.setSelected(!isHiden);
		if (moveCursor) {
			passwordView.setSelection(passwordView.getText().length());
		}
	}

	/**
	 * 检查密码, 为空时显示提示
	 */
	protected boolean checkPassword(TextView tipsView, String password) {
		if (CheckUtils.isEmptyStr(password)) {
			Utils.showTipsWarning(tipsView);
			tipsView.setText(R.string.password_is_null);
			return false;
		}
		tipsView.setVisibility(View.INVISIBLE);
		tipsView.setText("");
		return true;
	}
}
