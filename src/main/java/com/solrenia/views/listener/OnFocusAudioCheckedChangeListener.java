/*
 * Minimal play-button handler for a focus audio item. When the DonutProgress widget reports
 * STATE_START and audio is playing, it pauses both the widget and the shared player. In
 * STATE_PAUSE or STATE_STOP it loads this item's track list into DDAudioManager, plays from index
 * 0 and starts the widget by its tag. It does no network check, statistics or restyling, and its
 * other callbacks are empty.
 */
package com.solrenia.views.listener;

import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.solrenia.base.App;
import com.solrenia.entry.GroupData;
import com.solrenia.utils.AudioUtils;
import com.solrenia.views.widget.DonutProgress;

import java.util.ArrayList;

public class OnFocusAudioCheckedChangeListener implements DonutProgress.OnStateChangeListener {

	private DonutProgress progress;
	private GroupData groupData;

	public OnFocusAudioCheckedChangeListener(DonutProgress progress,
			GroupData groupData) {
		super();
		this.progress = progress;
		this.groupData = groupData;
	}

	@Override
	public void onStateChange(DonutProgress.State state) {

		switch (state) {
		case STATE_START:
			if (DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
				progress.pause();
				DDAudioManager.getInstance(App.getInstance()).pause();
			}
			break;
		case STATE_PAUSE:
		case STATE_STOP:
			ArrayList<Music> musicList = AudioUtils.getMusicList(groupData);
			DDAudioManager.getInstance(App.getInstance()).reFreshMusicList(
					musicList);
			DDAudioManager.getInstance(App.getInstance()).playByPosition(0);
			DDAudioManager.getInstance(App.getInstance()).showNotify(false);

			DonutProgress.start(progress.getTag() + "");

			break;
		}
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onComplete() {
	}

	@Override
	public void onLooping(int currentTime, int totalTime) {
	}
}
