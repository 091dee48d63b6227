/*
 * Callback pair notified when a host resumes and when it pauses.
 */
package com.solrenia.views.listener;

public interface LifeCycleChangeListener {

	public void onResume();
	
	public void onPause();
}
