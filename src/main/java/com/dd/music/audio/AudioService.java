/*
 * Plays a list of Music tracks with one MediaPlayer and hands control to callers through the
 * binder returned by onBind. Every state change goes out as a package-limited broadcast whose
 * extras are "commend", "position" and "current_music". playByPosition resets the player and
 * starts an asynchronous prepare. onPrepared then starts playback and announces COMMEND_PLAY, and
 * onCompletion announces COMMEND_COMPLETE and, when continuous play is on, moves to the next
 * index. The binder methods and both listeners share position, currentMusic and the
 * isPrepared/isPreparing flags. A list has to be given through refreshMusicList before any play
 * call does anything, since the empty default list rejects every index.
 */
package com.dd.music.audio;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.dd.music.audio.aidl.IAudioService;
import com.dd.music.entry.Music;
import com.dd.music.utils.AudioUtils;
import com.dd.music.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 音频播放服务：用 MediaPlayer 播放列表，状态变化通过广播 "com.dd.music.receiver" 发出
 */
public class AudioService extends Service {
	/**
	 * Receivers filter on this action; newIntent also sets the package, so only this app's
	 * receivers get the broadcasts.
	 */
	public static final String ACTION_RECEIVER = "com.dd.music.receiver";

	/**
	 * These values travel in the "commend" extra so that one receiver can tell the events apart.
	 */
	public static final int COMMEND_PLAY = 1000;
	public static final int COMMEND_STOP = 1001;
	public static final int COMMEND_RESUME = 1002;
	public static final int COMMEND_NEXT = 1003;
	public static final int COMMEND_COMPLETE = 1006;
	public static final int COMMEND_NOTIFY = 1010;

	private MediaPlayer mediaPlayer;
	private ArrayList<Music> musicList = new ArrayList<Music>();
	private String tag = "";
	/**
	 * -1 means no track is selected. Because next() plays position + 1, calling next from -1
	 * starts at index 0.
	 */
	private int position = -1;
	private Music currentMusic;
	/**
	 * Defaults to false, so a finished track stays stopped until setGoAhead(true) is called.
	 */
	private boolean isGoAhead;
	/**
	 * isPrepared is true from onPrepared until the next reset. isPreparing covers the gap between
	 * prepareAsync and onPrepared. seekTo and the progress getters touch the player only while
	 * isPrepared holds.
	 */
	private boolean isPrepared;
	private boolean isPreparing;

	@Override
	public void onCreate() {
		super.onCreate();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// The flags flip before start so that calls made from a receiver of the broadcast
				// below already see a prepared player.
				isPreparing = false;
				isPrepared = true;
				mp.start();
				sendBroadcast(newIntent(COMMEND_PLAY, position, currentMusic));
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// COMPLETE is broadcast first, and only then does continuous play call
				// next(false), which sends its own NEXT broadcast. On the last track, next returns
				// without playing or broadcasting anything.
				sendBroadcast(newIntent(COMMEND_COMPLETE, position, currentMusic));
				// 连续播放
				if (isGoAhead)
					binder.next(false);
			}
		});
	}

	@Override
	public void onDestroy() {
		// The player cannot be used after release, so no binder call may reach it once the service
		// is destroyed.
		mediaPlayer.release();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	private Intent newIntent(int commend, int position, Music music) {
		Intent intent = new Intent(ACTION_RECEIVER);
		intent.setPackage(getPackageName());
		intent.putExtra("commend", commend);
		intent.putExtra("position", position);
		intent.putExtra("current_music", music);
		return intent;
	}

	private final IAudioService.Stub binder = new IAudioService.Stub() {

		@Override
		public void refreshMusicList(ArrayList<Music> list, String musicTag) {
			// The caller's list is stored by reference, not copied.
			musicList = list;
			tag = musicTag;
			// The current track is found again by its id in the new list, so that next and
			// previous step from its new place.
			if (currentMusic != null)
				position = AudioUtils.getMusicPosition(list, currentMusic.getMusicId());
		}

		@Override
		public ArrayList<Music> getMusicList() {
			return musicList;
		}

		@Override
		public String getTag() {
			return tag;
		}

		@Override
		public void cleanList() {
			// reset puts the player back in its idle state, so both flags have to be cleared as
			// well.
			mediaPlayer.reset();
			isPrepared = false;
			isPreparing = false;
			musicList = new ArrayList<Music>();
			tag = "";
			position = -1;
			currentMusic = null;
		}

		@Override
		public void playByPosition(int index) {
			// Out-of-range indices are ignored. For example, previous() at position 0 asks for -1,
			// and next() on the last track is stopped even earlier.
			if (musicList == null || index < 0 || index >= musicList.size())
				return;
			Music music = musicList.get(index);
			// Choosing the track that is already loaded resumes it through rePlay instead of
			// reloading its source.
			if (isPrepared && currentMusic != null && music.getMusicId() != null
					&& music.getMusicId().equals(currentMusic.getMusicId())) {
				// 同一首：继续播放
				position = index;
				rePlay();
				return;
			}
			position = index;
			currentMusic = music;
			// The flag is cleared before loading begins, so seekTo does nothing and the progress
			// getters return 0 until onPrepared fires.
			isPrepared = false;
			try {
				mediaPlayer.reset();
				// 已下载的用本地文件，否则用网络地址
				String path = music.getPath();
				// A track whose path points to a downloaded file plays from disk; any other track
				// streams from its url.
				mediaPlayer.setDataSource(CommonUtils.isFileDownloaded(path) ? path : music.getUrl());
				isPreparing = true;
				// This call returns at once. Playback starts later, in onPrepared.
				mediaPlayer.prepareAsync();
			} catch (Exception e) {
				// After a failure both flags are false, so a later rePlay with a current track
				// calls playByPosition again.
				isPreparing = false;
				e.printStackTrace();
			}
		}

		@Override
		public void pause() {
			// When the player is playing it is paused and stays prepared. When it is still
			// loading, reset cancels the load, and a later rePlay has to load the track again.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				sendBroadcast(newIntent(COMMEND_STOP, position, currentMusic));
			} else if (isPreparing) {
				mediaPlayer.reset();
				isPreparing = false;
				sendBroadcast(newIntent(COMMEND_STOP, position, currentMusic));
			}
		}

		@Override
		public void rePlay() {
			// rePlay has three cases: a prepared track resumes (and is broadcast only if it was
			// stopped), a track still loading is left alone, and a track that is neither prepared
			// nor loading is reloaded at its position.
			if (isPrepared) {
				if (!mediaPlayer.isPlaying()) {
					mediaPlayer.start();
					sendBroadcast(newIntent(COMMEND_RESUME, position, currentMusic));
				}
			} else if (!isPreparing && currentMusic != null) {
				playByPosition(position);
			}
		}

		@Override
		public void next(boolean isManual) {
			// NEXT is broadcast with the new index and track before loading starts. Example: with
			// 3 tracks at position 2, index is 3, so the method returns and sends nothing.
			int index = position + 1;
			if (musicList == null || index >= musicList.size())
				return;
			Intent intent = newIntent(COMMEND_NEXT, index, musicList.get(index));
			intent.putExtra("is_manual", isManual);
			sendBroadcast(intent);
			playByPosition(index);
		}

		@Override
		public void previous() {
			// previous sends no event of its own; only the later PLAY broadcast reports the
			// change.
			playByPosition(position - 1);
		}

		@Override
		public void seekTo(int msec) {
			if (isPrepared)
				mediaPlayer.seekTo(msec);
		}

		@Override
		public boolean isPlaying() {
			return mediaPlayer.isPlaying();
		}

		@Override
		public Music getCurrentMusic() {
			return currentMusic;
		}

		@Override
		public int getCurrentMusicPosition() {
			return position;
		}

		@Override
		public int getSeekingPosition() {
			// Returns 0 while no track is prepared, which avoids querying a player that is idle or
			// still loading.
			return isPrepared ? mediaPlayer.getCurrentPosition() : 0;
		}

		@Override
		public int getSeekingDuration() {
			return isPrepared ? mediaPlayer.getDuration() : 0;
		}

		@Override
		public void setGoAhead(boolean goAhead) {
			isGoAhead = goAhead;
		}

		@Override
		public void showNotify(boolean isShow) {
			// The service itself only broadcasts the show_notify flag; acting on it is left to the
			// receivers.
			Intent intent = newIntent(COMMEND_NOTIFY, position, currentMusic);
			intent.putExtra("show_notify", isShow);
			sendBroadcast(intent);
		}
	};
}
