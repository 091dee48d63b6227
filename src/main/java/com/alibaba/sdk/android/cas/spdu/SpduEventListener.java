package com.alibaba.sdk.android.cas.spdu;

import java.util.EventListener;

/**
 * 
 * define spdu event listener interface which you should implement
 *
 */

public interface SpduEventListener extends EventListener {
	
	/**
	 * 
	 * the method must be implemented when use the SpduEventListener.
	 */
	public void eventFromSpdu(SpduEvent event);

}
