/*
 * Runs actions through one cached instance per action class. Each post method looks up the class
 * name in its own static map, creates the instance by reflection when none is stored, stores it,
 * calls execute with the caller's context, params and listener, and returns that instance. The
 * three maps are separate, so one class posted through both postDB and postFile gets two
 * instances.
 */
package com.solrenia.controller;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ActionController {
	/**
	 * Keyed by Class.getName(), so each action class has at most one entry here; the web and file
	 * maps below work the same way.
	 */
	private static Map<String, BaseAction> actionDBMap = new HashMap<String, BaseAction>();
	private static Map<String, BaseAction> actionNetMap = new HashMap<String, BaseAction>();
	private static Map<String, BaseAction> actionFileMap = new HashMap<String, BaseAction>();
	
	public static BaseAction postDB(Context context, Class<? extends BaseAction> actionClass,
			Map<String, Object> params, IResultListener resultListener){
		String key = actionClass.getName();
		BaseAction ba = actionDBMap.get(key);
		if(ba == null){
			try {
				// Class.newInstance needs an accessible no-argument constructor on the action
				// class.
				ba = actionClass.newInstance();
			} catch (IllegalAccessException e) {
			} catch (InstantiationException e) {
			}
			actionDBMap.put(key, ba);
		}
		// The controller keeps no listener itself; it passes the caller's one straight into
		// execute on each post.
		ba.execute(context, params, resultListener);
		return ba;
	}
	
	public static BaseAction postWeb(Context context, Class<? extends BaseAction> actionClass,
			Map<String, Object> params, IResultListener resultListener){
		String key = actionClass.getName();
		BaseAction ba = actionNetMap.get(key);
		if(ba == null){
			try {
				ba = actionClass.newInstance();
			} catch (IllegalAccessException e) {
			} catch (InstantiationException e) {
			}
			actionNetMap.put(key, ba);
		}
		ba.execute(context, params, resultListener);
		return ba;
	}
	
	public static BaseAction postFile(Context context, Class<? extends BaseAction> actionClass,
			Map<String, Object> params, IResultListener resultListener){
		String key = actionClass.getName();
		BaseAction ba = actionFileMap.get(key);
		if(ba == null){
			try {
				ba = actionClass.newInstance();
			} catch (IllegalAccessException e) {
			} catch (InstantiationException e) {
			}
			actionFileMap.put(key, ba);
		}
		ba.execute(context, params, resultListener);
		return ba;
	}
}
