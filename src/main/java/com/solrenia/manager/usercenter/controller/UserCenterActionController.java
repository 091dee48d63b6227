/*
 * Runs user-center requests by class: each action class gets one instance, created by reflection
 * the first time it is asked for and kept in a static map. Every later call for that class reuses
 * the same object.
 */
package com.solrenia.manager.usercenter.controller;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户中心Action控制器<br>
 */
public class UserCenterActionController {

	// 当前使用的Action
	private static Map<String, UserCenterBaseAction> actionNetMap;
	static {
		actionNetMap = new HashMap<String, UserCenterBaseAction>();
	}

	/**
	 * 通过HTTP POST方式请求<br>
	 */
	public static UserCenterBaseAction postWeb(Context context, Class<? extends UserCenterBaseAction> cls, Map<String, Object> requestParams,
			UserCenterResultListener listener) {
		// 请求数据
		String clsName = cls.getName();
		// The map is keyed by the fully qualified class name, so all callers share one instance
		// per class and any state it holds.
		UserCenterBaseAction action = actionNetMap.get(clsName);
		if (action == null) {
			try {
				// newInstance needs an accessible no-argument constructor on the action class.
				action = cls.newInstance();
			} catch (IllegalAccessException e) {
			} catch (java.lang.InstantiationException e) {
			}
			actionNetMap.put(clsName, action);
		}
		action.execute(context, requestParams, listener);
		return action;
	}
}
