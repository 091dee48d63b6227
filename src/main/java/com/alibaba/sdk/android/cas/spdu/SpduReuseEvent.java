/*
 * An SpduEvent that reports a reuse count together with the source and socket address.
 */
package com.alibaba.sdk.android.cas.spdu;

import java.net.InetSocketAddress;

public class SpduReuseEvent extends SpduEvent {
	private static final long serialVersionUID = 1L;
	private int reuseCount;
	
	public SpduReuseEvent(Object source, InetSocketAddress sa, int reuse) {
		super(source,sa);
		reuseCount = reuse;
	}
	
	public int getReuse(){
		return reuseCount;
	}
}
