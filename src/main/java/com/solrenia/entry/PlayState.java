package com.solrenia.entry;

/**
 * @ClassName: PlayState
 * @Description: 音频/视频文件的播放状态
 */
public enum PlayState {
	/**
	 * Same constant names as PlayMode, but a separate type; the two cannot stand in for each
	 * other.
	 */
	NORMAl, SUBJECT
}
