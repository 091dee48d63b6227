/*
 * Binds the audio-player header of a group list row by wiring its AudioView and controls to the
 * shared DDAudioManager and AudioGroupResultManager singletons. Playback for this header is
 * recognised by the "audio8_list" tag. When the manager is playing under another tag, the view
 * ignores playback messages, and pressing play loads this group's list and starts it. Previous and
 * next can cross group boundaries: BaseTypeGroup3Template switches the group before or while the
 * manager moves track. Downloads go through startDownload, which checks the network and asks for
 * confirmation on mobile data, then through download to MediaDownLoadManager.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.solrenia.base.App;
import com.solrenia.manager.AudioGroupResultManager;
import com.solrenia.manager.MediaDownLoadManager;
import com.solrenia.manager.overall.OverAllDataUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.ToastUtils;
import com.solrenia.views.R;
import com.solrenia.views.fragment.AudioFragment;
import com.solrenia.views.fragment.BaseListFragment;
import com.solrenia.views.widget.AudioView;
import com.solrenia.views.widget.LocalDialog;
import com.solrenia.views.widget.MyImageView;

import java.util.ArrayList;

public class BaseAudioPlayerTemplate {

	/**
	 * Builds a player holder around group3ViewHolder.mAudioPlayer, registers every listener, and
	 * syncs the controls with the current playback state. The fragment must be an AudioFragment,
	 * because the method casts it to register the player view. The holder is stored as
	 * convertView's tag.
	 */
	public static void initView(final Context context, final BaseListFragment fragment, final AdapterUtils.BaseTypeGroup3ViewHolder group3ViewHolder, final View convertView) {
		final AdapterUtils.BaseTypeAudioPlayerViewHolder holder = new AdapterUtils.BaseTypeAudioPlayerViewHolder();
		holder.mPlayerView = group3ViewHolder.mAudioPlayer;
		holder.mIv_image = (MyImageView) holder.mPlayerView.findViewById(R.id.listen_player_img);
		holder.mListen_player_title = (TextView) holder.mPlayerView.findViewById(R.id.listen_player_title);
		holder.seekBar = (SeekBar) holder.mPlayerView.findViewById(R.id.seek_bar);
		holder.playOrstop = (CheckBox) holder.mPlayerView.findViewById(R.id.cb_playOrStop);
		holder.cb_go_ahead = (CheckBox) holder.mPlayerView.findViewById(R.id.cb_go_ahead);
		holder.tv_time = (TextView) holder.mPlayerView.findViewById(R.id.tv_time);
		holder.btn_next = (ImageView) holder.mPlayerView.findViewById(R.id.btn_next);
		holder.btn_previous = (ImageView) holder.mPlayerView.findViewById(R.id.btn_previous);
		holder.tv_download = (TextView) holder.mPlayerView.findViewById(R.id.listen_player_downloadtext);
		holder.btn_download = (ImageView) holder.mPlayerView.findViewById(R.id.listen_player_download);
		holder.view_bg = holder.mPlayerView.findViewById(R.id.listensubject_audio_header);
		ImageUtils.setViewSize(holder.view_bg, 1, 0.28125f);

		// The default cover is loaded only when the global parameters exist. Otherwise the image
		// view keeps whatever it already shows.
		if (OverAllDataUtils.getInstance(App.getInstance()).getAllParam() != null) {
			String audio_default_image = OverAllDataUtils.getInstance(App.getInstance()).getAllParam().getAudio_default_image();
			ImageUtils.loadBitmapOnlyWifi(audio_default_image, holder.mIv_image, false, R.drawable.pic_default_new);
		}
		
		// set listener
		CompoundButton.OnCheckedChangeListener temp = new CompoundButton.OnCheckedChangeListener() {

			// A checked state means pause. An unchecked state means play: the group list is
			// reloaded first, then playback is resumed or started.
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ArrayList<Music> playList = AudioGroupResultManager.getInstance().getTotalGroupStyle3MusicList();
				// This is captured before the list is reloaded below, so it reflects the tag that
				// was active before this press.
				boolean isMusic_group = "audio8_list".equals(DDAudioManager.getInstance(App.getInstance()).getCurrentTag());
				// On play, the full style-3 list is loaded under this header's tag, so next and
				// previous walk through the group's tracks.
				if (!CheckUtils.isEmptyList(playList) && !isChecked) {
					DDAudioManager.getInstance(App.getInstance()).refreshMusicListByTag(playList, "audio8_list");
					DDAudioManager.getInstance(App.getInstance()).SetGoAhead(App.isContinousPlay);
				}
				holder.mPlayerView.refreshMp3View();
				if (isChecked) {// 实现playOrstop的三方法，后可优化
					DDAudioManager.getInstance(App.getInstance()).pause();
				} else {
					// This branch resumes only a paused track that already belonged to this list.
					// If a track is playing under this tag, neither branch runs and nothing
					// restarts.
					if ((DDAudioManager.getInstance(App.getInstance()).getCurrentMusic() != null) && !DDAudioManager.getInstance(App.getInstance()).isPlaying() && isMusic_group) {
						DDAudioManager.getInstance(App.getInstance()).rePlay();
					} else if ((DDAudioManager.getInstance(App.getInstance()).getCurrentMusic() == null) || !isMusic_group) {
						DDAudioManager.getInstance(App.getInstance()).playById(AudioGroupResultManager.getInstance().getFirstMusicIdOfCurrentGroupMusicList());
					}
				}
			}
		};
		// The same listener is attached to the checkbox and to the player view, so both entry
		// points share the play and pause logic.
		holder.playOrstop.setOnCheckedChangeListener(temp);
		holder.mPlayerView.setMyOnCheckedChangeListener(temp);
		
		holder.btn_download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If every track in the current group is already downloaded, a toast is shown
				// instead of starting a download.
				if (MediaDownLoadManager.getInStance(10).isListDownloaded(AudioGroupResultManager.getInstance().getCurrentGroupStyle3MusicList())) {
					ToastUtils.show("本组已下载完成");
				} else {
					startDownload(context, holder, convertView);
				}
			}
		});
		holder.mPlayerView.setOnPreviousClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doPrevious(group3ViewHolder, context);
			}
		});
		holder.mPlayerView.setOnNextClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doClickNext(group3ViewHolder, context);
			}
		});
		holder.mPlayerView.setOnPlayListener(new AudioView.OnPlayListener() {

			@Override
			public void onPlay(int position, Music currentMusic) {
				// Messages are ignored while the manager plays a list under another tag.
				if ("audio8_list".equals(DDAudioManager.getInstance(App.getInstance()).getCurrentTag())) {
					holder.mPlayerView.setIgnoreMessage(false);
				} else {
					holder.mPlayerView.setIgnoreMessage(true);
				}
				holder.mPlayerView.onBeforePlay(currentMusic);
				// If the previous track was the last in the current group and the new track is
				// outside that group, playback has run past the end, so the header advances to the
				// next group. The else branch is the mirror case for moving backwards.
				if (!holder.mPlayerView.ignoreMessage
						&& AudioGroupResultManager.getInstance().isLastOfCurrentMusicList(DDAudioManager.getInstance(App.getInstance()).getPrevoiusMusic())
						&& !AudioGroupResultManager.getInstance().isInCurrentGroupMusiclist(currentMusic)) {
					BaseTypeGroup3Template.changeNextGroup(context, group3ViewHolder);
				} else if (!holder.mPlayerView.ignoreMessage
						&& AudioGroupResultManager.getInstance().isFirstOfCurrentMusicList(DDAudioManager.getInstance(App.getInstance()).getNextMusic())
						&& !AudioGroupResultManager.getInstance().isInCurrentGroupMusiclist(currentMusic)) {
					BaseTypeGroup3Template.changePreviousGroup(context, group3ViewHolder);
				}
			}
		});
		holder.mPlayerView.setOnResumeListener(new AudioView.OnResumeListener() {

			@Override
			public void onResume(int position, Music currentMusic) {
				// This repeats the onPlay logic, so a resumed track also resyncs the displayed
				// group.
				if ("audio8_list".equals(DDAudioManager.getInstance(App.getInstance()).getCurrentTag())) {
					holder.mPlayerView.setIgnoreMessage(false);
				} else {
					holder.mPlayerView.setIgnoreMessage(true);
				}
				holder.mPlayerView.onBeforePlay(currentMusic);
				if (!holder.mPlayerView.ignoreMessage
						&& AudioGroupResultManager.getInstance().isLastOfCurrentMusicList(DDAudioManager.getInstance(App.getInstance()).getPrevoiusMusic())
						&& !AudioGroupResultManager.getInstance().isInCurrentGroupMusiclist(currentMusic)) {
					BaseTypeGroup3Template.changeNextGroup(context, group3ViewHolder);
				} else if (!holder.mPlayerView.ignoreMessage
						&& AudioGroupResultManager.getInstance().isFirstOfCurrentMusicList(DDAudioManager.getInstance(App.getInstance()).getNextMusic())
						&& !AudioGroupResultManager.getInstance().isInCurrentGroupMusiclist(currentMusic)) {
					BaseTypeGroup3Template.changePreviousGroup(context, group3ViewHolder);
				}
			}
		});
		holder.mPlayerView.setOnNextListener(new AudioView.OnNextListener() {

			@Override
			public void onNext(int position, Music currentMusic, boolean isManual) {
				// After a group change, this jumps to the first track of the new group, but only
				// for this header's tag and only when that first id is non-empty.
				if ("audio8_list".equals(DDAudioManager.getInstance(App.getInstance()).getCurrentTag()) && AudioGroupResultManager.getInstance().checkIsGroupChanged()
						&& CheckUtils.isNoEmptyStr(AudioGroupResultManager.getInstance().getCurrentGroupStyle3MusicFirstId())) {
					DDAudioManager.getInstance(App.getInstance()).playById(AudioGroupResultManager.getInstance().getCurrentGroupStyle3MusicFirstId());
				}
			}
		});

		// set view
		DDAudioManager.getInstance(App.getContext()).SetGoAhead(App.isContinousPlay);
		// Selected marks the not-playing state. setSelected does not fire the checked-change
		// listener, so no playback is triggered here.
		if (DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
			holder.playOrstop.setSelected(false);
		} else {
			holder.playOrstop.setSelected(true);
		}
		// The title and full-opacity time are shown only while this list is playing. Otherwise the
		// time text is cleared and drawn in half-alpha white.
		if (DDAudioManager.getInstance(App.getInstance()).isPlaying()
				&& "audio8_list".equals(DDAudioManager.getInstance(App.getInstance()).getCurrentTag())) {
			holder.tv_time.setTextColor(Color.argb(255, 255, 255, 255));
			holder.mListen_player_title.setText(DDAudioManager.getInstance(App.getInstance()).getCurrentMusic() == null ? "" : DDAudioManager.getInstance(App.getInstance())
					.getCurrentMusic().getMusicName());
		} else {
			holder.tv_time.setTextColor(Color.argb(128, 255, 255, 255));
			holder.tv_time.setText("");
			holder.mListen_player_title.setText("");
		}

		((AudioFragment) fragment).setPlayerView(holder.mPlayerView);
		convertView.setTag(holder);
	}

	/**
	 * Without a connection, the method stops after a toast. On mobile data, the confirm dialog is
	 * shown. On any other connection, the download starts directly.
	 */
	private static void startDownload(Context context, final AdapterUtils.BaseTypeAudioPlayerViewHolder holder, final View convertView) {
		if (!CommonUtils.isNetworkConnected()) {
			ToastUtils.show("无网络连接");
			return;
		}
		final LocalDialog dialog = new LocalDialog(context, R.style.dm_alert_dialog);
		Button left = dialog.getLeft_btn();
		Button right = dialog.getRight_btn();
		dialog.getTitle().setText("当前非WIFI网络,下载可能消耗较多流量，是否继续");
		left.setText("继续");
		right.setText("取消");
		// The confirm button starts the download and then closes the dialog. The cancel button
		// only closes it.
		left.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				download(holder, convertView);
				dialog.dismiss();
			}
		});
		right.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		if (CommonUtils.isMobileNetworkConnected()) {
			if (!dialog.isShowing()) {
				dialog.show();
			}
		} else {
			download(holder, convertView);
		}
	}

	/**
	 * When the current track is first in its group, the previous group is loaded before previous()
	 * is called, so the manager steps back into that group.
	 */
	private static void doPrevious(AdapterUtils.BaseTypeGroup3ViewHolder group3ViewHolder, Context context) {
		if (!AudioGroupResultManager.getInstance().isFirstOfCurrentMusicList(DDAudioManager.getInstance(App.getInstance()).getCurrentMusic())) {
			DDAudioManager.getInstance(App.getInstance()).previous();
		} else {
			BaseTypeGroup3Template.changePreviousGroup(context, group3ViewHolder);
			DDAudioManager.getInstance(App.getInstance()).previous();
		}
	}

	/**
	 * Both branches end the same way. The only difference is that reaching the group's last track
	 * switches to the next group first.
	 */
	private static void doClickNext(AdapterUtils.BaseTypeGroup3ViewHolder group3ViewHolder, Context context) {
		if (!AudioGroupResultManager.getInstance().isLastOfCurrentMusicList(DDAudioManager.getInstance(App.getInstance()).getCurrentMusic())) {
			// After a group change, the first track of the new group is played rather than the
			// manager's next track. Example: at the last track of group A, changeNextGroup loads
			// group B, and playById starts B's first track.
			if (AudioGroupResultManager.getInstance().checkIsGroupChanged()) {
				if (CheckUtils.isNoEmptyStr(AudioGroupResultManager.getInstance().getCurrentGroupStyle3MusicFirstId())) {
					DDAudioManager.getInstance(App.getInstance()).playById(AudioGroupResultManager.getInstance().getCurrentGroupStyle3MusicFirstId());
				}
			} else {
				DDAudioManager.getInstance(App.getInstance()).next(true);
			}
		} else {
			BaseTypeGroup3Template.changeNextGroup(context, group3ViewHolder);
			if (AudioGroupResultManager.getInstance().checkIsGroupChanged()) {
				if (CheckUtils.isNoEmptyStr(AudioGroupResultManager.getInstance().getCurrentGroupStyle3MusicFirstId())) {
					DDAudioManager.getInstance(App.getInstance()).playById(AudioGroupResultManager.getInstance().getCurrentGroupStyle3MusicFirstId());
				}
			} else {
				DDAudioManager.getInstance(App.getInstance()).next(true);
			}
		}
	}

	private static void download(final AdapterUtils.BaseTypeAudioPlayerViewHolder holder, final View convertView) {
		// The popup is shown before the queue is checked. If a list is already downloading, the
		// new list is queued and the popup and views are not handed on.
		final PopupWindow popupWindow = holder.mPlayerView.showPopupWindow(convertView);
		if (MediaDownLoadManager.getInStance(10).isDownloadingList()) {
			MediaDownLoadManager.getInStance(10).addDownloadList();
		} else {
			MediaDownLoadManager.getInStance(10).download(popupWindow, holder.btn_download, holder.tv_download);
		}
	}
}
