/*
 * Defines the callbacks an action reports to: one when a request starts, with the server path, and
 * then either a parsed result or an error code.
 */
package com.solrenia.manager.usercenter.controller;

import com.solrenia.manager.usercenter.entry.UserCenterResult;

public interface UserCenterResultListener {

	/**
	 * Http请求调用开始
	 **/
	public void onRequestStart(String serverPath);

	/**
	 * 请求完成
	 **/
	@SuppressWarnings("rawtypes")
	public void onRequestFinish(int what, UserCenterResult result);

	/**
	 * 请求失败
	 **/
	public void onRequestFail(int what, int errerCode);
}
