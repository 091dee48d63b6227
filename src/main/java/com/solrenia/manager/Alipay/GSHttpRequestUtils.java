/*
 * Builds the city-service page address and the pass page address by appending query values, each
 * percent-encoded by encode, to fixed base addresses.
 */
package com.solrenia.manager.Alipay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 政务服务页面地址(城市服务页、支付宝授权后的通行页)，由WebView/PayActivity打开
 */
public class GSHttpRequestUtils {

	/** 城市政务服务页 */
	public String getCityUrl(String code) {
		return "http://api.example:80/govservice/city?code=" + encode(code);
	}

	/** 支付宝授权有效时进入的政务服务页 */
	public String getPassUrl(String accessToken, String alipayUserId) {
		return "https://api.example/govservice/pass?access_token=" + encode(accessToken) + "&alipay_user_id="
				+ encode(alipayUserId);
	}

	private static String encode(String value) {
		try {
			// Null becomes an empty value, and form encoding turns "a b&c" into "a+b%26c", so a
			// value cannot split the query.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
