/*
 * Drives an audio list item through a DonutProgress widget, with a choice of playlist handling. In
 * STATE_START it pauses the widget and the shared DDAudioManager player if audio is playing. In
 * STATE_PAUSE or STATE_STOP it refuses to play only when the toast flag is set, the network is
 * down and the item is not downloaded. Otherwise it logs click and news statistics and starts
 * playback, either by locating this item in the existing playlist (widget style 1) or by replacing
 * the playlist with this item. The remaining callbacks restyle the row for its playing and idle
 * states.
 */
package com.solrenia.views.listener;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.solrenia.base.App;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.TimeColorConfig;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.SystemManager;
import com.solrenia.utils.AudioUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.utils.TimeUtils;
import com.solrenia.utils.ToastUtils;
import com.solrenia.views.R;
import com.solrenia.views.widget.AudioPlayerView;
import com.solrenia.views.widget.DonutProgress;

import java.util.ArrayList;

public class OnAudio_8CheckedChangeListener implements DonutProgress.OnStateChangeListener {

	/**
	 * Static and shared by all instances; it is rewritten before every use.
	 */
	private static int BG_COLOR_STOP = Color.WHITE;

	private Context context;
	private DonutProgress progress;
	private TextView tv_time;
	private ImageView iv_line;
	private RelativeLayout rl_parent;
	private GroupData groupData;

	private boolean showToastWhileNetWorkUnavailable;

	private TimeColorConfig timeColorConfig;
	/**
	 * When false, onLooping leaves the time text untouched.
	 */
	private boolean isShowRemianTime;

	private AudioPlayerView playerView;

	private void setTimeColor(int dayColor, int nightColor) {
		if (tv_time != null) {
			if (StyleManager.getInstance().isNightMode()) {
				tv_time.setTextColor(App.getInstance().getResources()
						.getColor(nightColor));
			} else {
				tv_time.setTextColor(App.getInstance().getResources()
						.getColor(dayColor));
			}
		}
	}

	public OnAudio_8CheckedChangeListener(Context context,
			DonutProgress progress, TextView tv_time, ImageView iv_line,
			RelativeLayout rl_parent, GroupData groupData,
			boolean showToastWhileNetWorkUnavailable,
			TimeColorConfig timeColorConfig, boolean isShowRemianTime,
			AudioPlayerView playerView) {
		super();
		this.context = context;
		this.progress = progress;
		this.tv_time = tv_time;
		this.iv_line = iv_line;
		this.rl_parent = rl_parent;
		this.groupData = groupData;
		this.showToastWhileNetWorkUnavailable = showToastWhileNetWorkUnavailable;
		this.timeColorConfig = timeColorConfig;
		this.isShowRemianTime = isShowRemianTime;
		this.playerView = playerView;
	}

	@Override
	public void onStateChange(DonutProgress.State state) {

		switch (state) {
		case STATE_START:
			if (DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
				// Both the widget and the player are paused, and only when audio is actually
				// playing; otherwise the tap does nothing.
				progress.pause();
				DDAudioManager.getInstance(App.getInstance()).pause();
			}
			break;
		case STATE_PAUSE:
		case STATE_STOP:
			// A downloaded item plays even offline. An item that is not downloaded, while offline,
			// pauses the player and shows a toast.
			if (showToastWhileNetWorkUnavailable
					&& !CommonUtils.isNetworkConnected()
					&& !progress.isDownloaded()) {
				DDAudioManager.getInstance(App.getInstance()).pause();
				ToastUtils.show("网络不给力");
			} else {
				StatisticUtils.setClickDb("AUDIO_NEWS_PLAY_BTN");
				StatisticUtils.setNewsDb("NEWS", groupData.getCategory_id(),
						SystemManager.CHANNEL_NAME, groupData.getId(),
						groupData.getShort_title(), "DEFAULT");
				// 样式1：在已有播放列表中定位并播放当前音频
				if (1 == progress.getStyle()) {
					Music music = AudioUtils.getMusic(groupData);
					// Style 1 keeps the current playlist: AudioUtils returns where this item's
					// track sits, and playback jumps there.
					int position = AudioUtils
							.getCurrentMusicPositionFromNewList(context, music);
					DDAudioManager.getInstance(App.getInstance())
							.playByPosition(position);
					DDAudioManager.getInstance(App.getInstance()).showNotify(
							false);
					// Both branches pass the widget's tag, as a string, to the static
					// DonutProgress.start.
					DonutProgress.start(progress.getTag() + "");
				} else {
					// Any other style swaps in this item's own track list and plays its first
					// entry, as the other audio listeners here do.
					ArrayList<Music> musicList = AudioUtils
							.getMusicList(groupData);
					DDAudioManager.getInstance(App.getInstance())
							.reFreshMusicList(musicList);
					DDAudioManager.getInstance(App.getInstance()).playByPosition(0);
					DDAudioManager.getInstance(App.getInstance()).showNotify(false);
					DonutProgress.start(progress.getTag() + "");
				}
			}
			break;
		}
	}

	@Override
	public void onStart() {
		setTimeColor(timeColorConfig.startColor, timeColorConfig.startColorNight);
		if (iv_line != null) {
			iv_line.setVisibility(View.INVISIBLE);
		}
		if (rl_parent != null) {
			int BG_COLOR_START;
			if (StyleManager.getInstance().isNightMode()) {
				BG_COLOR_START = App.getInstance().getResources()
						.getColor(R.color.night_bg_color);
			} else {
				BG_COLOR_START = Color.parseColor("#eeeeee");
			}
			rl_parent.setBackgroundColor(BG_COLOR_START);
		}
	}

	@Override
	public void onLooping(int currentTime, int totalTime) {
		if (tv_time != null && isShowRemianTime) {
			// Shows elapsed time, a slash, and the tag text that onStop and onComplete show on its
			// own.
			tv_time.setText(TimeUtils.toTime(currentTime) + "/"
					+ tv_time.getTag());
		}
	}

	@Override
	public void onStop() {
		if (tv_time != null) {
			tv_time.setText(tv_time.getTag() + "");
		}
		if (iv_line != null) {
			iv_line.setVisibility(View.VISIBLE);
		}

		setTimeColor(timeColorConfig.stopColor, timeColorConfig.stopColorNight);

		if (rl_parent != null) {
			if (StyleManager.getInstance().isNightMode()) {
				BG_COLOR_STOP = App.getInstance().getResources()
						.getColor(R.color.night_item_bg_color);
			} else {
				// In day mode the idle background is #f6f6f6, which differs from the #eeeeee set
				// in onStart.
				BG_COLOR_STOP = Color.parseColor("#f6f6f6");
			}
			rl_parent.setBackgroundColor(BG_COLOR_STOP);
		}
	}

	@Override
	public void onComplete() {
		if (tv_time != null) {
			tv_time.setText(tv_time.getTag() + "");
		}
		setTimeColor(timeColorConfig.stopColor, timeColorConfig.stopColorNight);
		if (iv_line != null) {
			iv_line.setVisibility(View.VISIBLE);
		}
		if (rl_parent != null) {
			if (StyleManager.getInstance().isNightMode()) {
				BG_COLOR_STOP = App.getInstance().getResources()
						.getColor(R.color.night_item_bg_color);
			} else {
				BG_COLOR_STOP = Color.parseColor("#f6f6f6");
			}
			rl_parent.setBackgroundColor(BG_COLOR_STOP);
		}
	}
}
