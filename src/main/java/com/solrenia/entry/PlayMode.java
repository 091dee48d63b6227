package com.solrenia.entry;

/**
 * @Description: 音频/视频文件的播放模式
 * NORMAl：正常模式
 * SUBJECT：专题模式
 */
public enum PlayMode {
	/**
	 * The constant NORMAl ends in a lowercase l; references must spell it exactly so.
	 */
	NORMAl, SUBJECT
}
