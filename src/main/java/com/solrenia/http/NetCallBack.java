package com.solrenia.http;

import com.solrenia.entry.Result;

/**
 * tag is the request's NetTask constant; NetTask always passes a null Result to onFailure.
 */
public interface NetCallBack {

	/**
	 * 请求成功
	 * 
	 * @param tag
	 * @param obj
	 */
	void onSuccess(int tag, Object obj, Result result);

	/**
	 * 请求失败
	 * 
	 * @param tag
	 * @param ex
	 */
	void onFailure(int tag, Throwable ex, Result result);

	/**
	 * 网络不可用
	 * 
	 * @param tag
	 */
	void onNetworkUnavailable(int tag);

}
