/*
 * Defines the base type for actions. Its execute passes its arguments straight to executePrivate.
 * Subclasses must supply both executePrivate and onExecute.
 */
package com.solrenia.manager.usercenter.controller;

import android.content.Context;

import java.util.Map;

/**
 * 用户中心基类Action<br>
 */
public abstract class UserCenterBaseAction {
	/** 执行 **/
	public void execute(Context context, Map<String, Object> requestParams, UserCenterResultListener listener) {
		executePrivate(context, requestParams, listener);
	}

	/**
	 * Nothing in this class calls onExecute; when it runs depends on the subclass.
	 */
	public abstract void onExecute(Context context, Map<String, Object> requestParams,
			UserCenterResultListener listener);

	public abstract void executePrivate(Context context, Map<String, Object> requestParams,
			UserCenterResultListener listener);
}
