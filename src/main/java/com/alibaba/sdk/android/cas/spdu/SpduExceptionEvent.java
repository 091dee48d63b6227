/*
 * An SpduEvent that adds a free-text exception message to the source and socket address reported
 * to listeners.
 */
package com.alibaba.sdk.android.cas.spdu;

import java.net.InetSocketAddress;

public class SpduExceptionEvent extends SpduEvent{

	private static final long serialVersionUID = 1L;
	private String exceptionMsg;
	
	public SpduExceptionEvent(Object source,InetSocketAddress sa, String msg) {
		super(source,sa);
		this.exceptionMsg = msg;
	}

	public String getExceptionMsg(){
		return exceptionMsg;
	}

}
