package com.alibaba.sdk.android.cas.spdu;

import java.net.InetSocketAddress;
import java.util.EventObject;

/**
 * event used to notify some states.
 */
public class SpduEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	private InetSocketAddress sa;

	/**
	 * The address is stored as given and may be null. EventObject rejects a null source.
	 */
	public SpduEvent(Object source,InetSocketAddress sa) {
		super(source);
		this.sa = sa;
	}
	
	/**
	 * get socket address where spdu connect
	 */
	public InetSocketAddress getSocketAddress(){
		return sa;
	}

}
