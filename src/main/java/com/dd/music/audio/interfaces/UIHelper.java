/*
 * Four hooks with no arguments or return values, for implementers to fill in.
 */
package com.dd.music.audio.interfaces;

public interface UIHelper {
	void onCreate();

	void onStart();

	void onstop();

	void onDestory();
}
