/*
 * Base type for the actions ActionController caches: execute forwards its arguments unchanged to
 * executePrivate, and subclasses also supply onExecute, which receives a result map and the same
 * listener type.
 */
package com.solrenia.controller;

import android.content.Context;

import java.util.Map;

public abstract class BaseAction {

	public void execute(Context context, Map<String, Object> params,
			IResultListener resultListener) {
		executePrivate(context, params, resultListener);
	}
	
	public abstract void executePrivate( Context context, Map<String, Object> paramsMapTemp,IResultListener resultListener);

	public abstract void onExecute(Context context, Map<String, Object> resultMap,
			IResultListener resultListener);
}
