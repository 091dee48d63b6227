/*
 * Playback event callbacks: each takes the track's list index and its Music object, except
 * showNotify, which takes only a show flag.
 */
package com.dd.music.audio.interfaces;

import com.dd.music.entry.Music;

public interface AudioStateChangeListener {
	/**
	 * @param position
	 *            播放地址索引
	 * @param currentMusic
	 *            当前播放地址
	 */
	void onPlay(int position, Music currentMusic);

	void onStop(int position, Music currentMusic);

	void onResume(int position, Music currentMusic);

	/**
	 * isManual comes from the "is_manual" extra and is false when that extra is absent.
	 */
	void onNext(int position, Music currentMusic, boolean isManual);

	void onComplete(int position, Music currentMusic);

	void showNotify(boolean isShow);
}
