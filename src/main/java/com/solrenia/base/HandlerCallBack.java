/*
 * Callback that MyMainHandler calls with the message's what code, which is 1, 2 or 3.
 */
package com.solrenia.base;

public interface HandlerCallBack {

	public void handlerCallBack(int code);
}
