/*
 * Callback for load-complete and refresh-complete events.
 */
package com.solrenia.utils;

public interface JSCallback {
	public void loadComplete();

	public void refreshComlete();
	
}
