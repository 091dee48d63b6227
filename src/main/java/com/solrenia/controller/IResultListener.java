/*
 * Callback contract through which an action reports its start, a finished result map, a failure
 * code, and whether more data exists. Success codes run from 0 upward, and failure codes are
 * negative, down to -99 for network failure.
 */
package com.solrenia.controller;

import java.util.Map;

public abstract interface IResultListener {
	public static final int RESULT_SUCCESS_NORMAL = 0;
	public static final int RESULT_SUCCESS_EMPTY_DATA = 1;
	public static final int RESULT_SUCCESS_NO_NEW_DATA = 2;
	public static final int RESULT_FAIL_REQUEST_ERROR = -1;
	public static final int RESULT_FAIL_DATA_CACHE_ERROR = -2;
	public static final int RESULT_FAIL_DATA_HANDLE_ERROR = -3;
	public static final int RESULT_FAIL_DATA_EXCEPTION = -4;
	public static final int RESULT_FAIL_NETWORK = -99;
	public abstract void onStart();
	public abstract void onFinish(Map<String, Object> paramMap);
	public abstract void onFail(int code);
	public abstract void isHasMoreData(boolean isHasMore);
}
