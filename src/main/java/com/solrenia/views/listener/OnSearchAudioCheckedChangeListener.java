/*
 * Drives playback of a search-result audio item from a DonutProgress-style play button and keeps a
 * time label in step with it. State changes act on the shared DDAudioManager singleton: a start
 * state pauses audio that is playing, and a pause or stop state loads this group's music list and
 * plays it from the first entry. The onStart, onLooping, onStop and onComplete callbacks only
 * restyle and rewrite the label. The label's tag holds the total-duration text, which is shown
 * alone when idle and after the elapsed time while playing.
 */
package com.solrenia.views.listener;

import android.content.Context;
import android.widget.TextView;

import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.solrenia.base.App;
import com.solrenia.entry.GroupData;
import com.solrenia.utils.AudioUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.utils.TimeUtils;
import com.solrenia.views.R;
import com.solrenia.views.widget.DonutProgress;
import com.solrenia.views.widget.SearchAudio;

import java.util.ArrayList;

public class OnSearchAudioCheckedChangeListener implements DonutProgress.OnStateChangeListener {

	/**
	 * Used only to resolve colour resources for the time label.
	 */
	private Context context;
	private SearchAudio progress;
	/**
	 * May be null; every label update checks for null first, so the listener still drives playback
	 * without a label.
	 */
	private TextView tv_time;
	private GroupData groupData;

	public OnSearchAudioCheckedChangeListener(Context context,
			SearchAudio progress, TextView tv_time, GroupData groupData) {
		this.context = context;
		this.progress = progress;
		this.tv_time = tv_time;
		this.groupData = groupData;
	}


	@Override
	public void onStateChange(DonutProgress.State newState) {

		switch (newState) {
		case STATE_START: // 开始播放
			if (DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
				// 此处注意顺序
				progress.pause();
				DDAudioManager.getInstance(App.getInstance()).pause();
			}
			break;
		case STATE_PAUSE: // 停止播放
		case STATE_STOP: {
			// Replaces the manager's whole playlist with this group's tracks, so index 0 passed to
			// playByPosition below refers to this group's first track.
			ArrayList<Music> musicList = AudioUtils.getMusicList(groupData);
			DDAudioManager.getInstance(App.getInstance()).reFreshMusicList(
					musicList);
			// 开始播放
			DDAudioManager.getInstance(App.getInstance()).playByPosition(0);
			DDAudioManager.getInstance(App.getInstance()).showNotify(false);
			// The widget's tag is turned into a string key here; a null tag becomes the text
			// "null".
			SearchAudio.start("" + progress.getTag());

			// 搜科大讯飞数据播放按钮
			StatisticUtils.setClickDb("IFLY_SEARCH_DATA_PLAY_BTN");
		}
			break;
		default:
			// 不做任何事情
			break;
		}
	}

	@Override
	public void onStart() { // 开始播放
		MLog.s("searchAuido::onStart");
		if (tv_time != null) {
			tv_time.setTextColor(context.getResources().getColor(
					R.color.listen_red_time));
		}
	}

	@Override
	public void onLooping(int currentTime, int totalTime) { // 播放进度
		MLog.s("searchAuido::onLooping" + currentTime);

		if (tv_time != null) {
			// Builds "elapsed/total": the elapsed part comes from TimeUtils.toTime(currentTime),
			// and the total is whatever text was stored earlier as the label's tag.
			tv_time.setText(TimeUtils.toTime(currentTime) + "/"
					+ tv_time.getTag());
		} else {
			MLog.s("searchAuido:::::tvtime=null");
		}
	}
	@Override
	public void onStop() { // 停止播放
		MLog.s("searchAuido::onStop");
		if (tv_time != null) {
			// Drops the elapsed part and shows only the total kept in the tag; a missing tag would
			// display "null".
			tv_time.setText(tv_time.getTag() + "");
		}

		if (tv_time != null) {
			tv_time.setTextColor(context.getResources().getColor(
					R.color.listen_default));
		}
	}

	@Override
	public void onComplete() { // 播放完毕
		if (tv_time != null) {
			// Same reset as onStop: total-only text and the default colour.
			tv_time.setText(tv_time.getTag() + "");
			tv_time.setTextColor(context.getResources().getColor(
					R.color.listen_default));
		}
	}
}
