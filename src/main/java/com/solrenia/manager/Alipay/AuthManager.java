/*
 * Handles Alipay authorization. getInfo always reports failure through the listener. A static
 * helper classifies a stored authorization from its time and lifetime.
 */
package com.solrenia.manager.Alipay;

import android.content.Context;

import com.solrenia.manager.usercenter.UserCenterManager;
import com.solrenia.manager.usercenter.controller.UserCenterResultListener;
import com.solrenia.utils.CheckUtils;

/**
 * 支付宝授权
 */
public class AuthManager {

	/** 授权有效 */
	public static final int STATE_VALID = 0;
	/** 授权过期 */
	public static final int STATE_EXPIRED = 1;
	/** 未授权 */
	public static final int STATE_UNBIND = 2;

	private UserCenterResultListener listener;

	public AuthManager(Context context, UserCenterResultListener listener) {
		this.listener = listener;
	}

	/**
	 * 发起支付宝授权。授权由支付宝客户端完成，本机没有支付宝客户端，按用户取消授权回调失败
	 */
	public void getInfo() {
		listener.onRequestFail(UserCenterManager.REQUEST_UPDATE_ALIPAYINFO, 4000);
	}

	/**
	 * 授权状态：authTime为授权时间(毫秒)，expires为有效期(秒)
	 */
	public static int getAlipayInfoState(String expires, String authTime) {
		// A missing value means the account was never authorized.
		if (CheckUtils.isEmptyStr(expires) || CheckUtils.isEmptyStr(authTime)) {
			return STATE_UNBIND;
		}
		try {
			// authTime is in milliseconds and expires in seconds. For example, authTime 1,000,000
			// and expires 7200 give an end of 8,200,000, and the current time must be strictly
			// below that to count as valid.
			long end = Long.parseLong(authTime) + Long.parseLong(expires) * 1000L;
			return System.currentTimeMillis() < end ? STATE_VALID : STATE_EXPIRED;
		} catch (NumberFormatException e) {
			// A non-numeric value is treated like an empty one.
			return STATE_UNBIND;
		}
	}
}
