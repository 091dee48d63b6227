/*
 * Callbacks that the listener overload of DetailsDispatcher.doJump fires by redirect type.
 */
package com.solrenia.views.listener;

public interface IClickItemListener {

	public void onNone();
	
	public void onJumpWebOutter(String url);
	
	/**
	 * 播放视频
	 */
	public void onClickVideo();
	
	/**
	 * 播放语音
	 */
	public void onClickAudio();
}
