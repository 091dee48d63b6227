/*
 * An SpduEvent that says why connections were degraded: a system proxy being set or changed, or an
 * error occurring. getDegradeMessage maps each type to fixed text and returns "Unknown reason" for
 * a null type.
 */
package com.alibaba.sdk.android.cas.spdu;

import java.net.InetSocketAddress;

public class SpduDegradeEvent extends SpduEvent {
	
	private static final long serialVersionUID = 1L;
	public enum DegradeType{
		PROXYSET,
		PROXYCHANGED,
		ERROROCCURRED,
	}
	private DegradeType degradeType;
	
	public SpduDegradeEvent(Object source, InetSocketAddress sa, DegradeType dt) {
		super(source,sa);
		degradeType = dt;
	}
	
	public DegradeType getDegradeType(){
		return degradeType;
	}

	public String getDegradeMessage(){
	  return degradeType == DegradeType.PROXYSET ? "System proxy set" : (degradeType == DegradeType.PROXYCHANGED ? "System proxy changed" : (degradeType == DegradeType.ERROROCCURRED ? "Error occurred" : "Unknown reason"));
	}
}
