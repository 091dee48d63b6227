/*
 * Process-wide entry point to AudioService. connectService binds the service and stores its
 * interface once the connection arrives. Until then, and again after a disconnect, every control
 * call does nothing and every getter returns a default (null, "", -1, 0 or false).
 * setAudioStateChangeListener registers a single receiver for the service's broadcasts and
 * forwards each event to whichever listener is set at that moment. The usual order of calls is
 * connectService, then a refresh of the list, then the play calls.
 */
package com.dd.music.audio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dd.music.audio.aidl.IAudioService;
import com.dd.music.audio.interfaces.AudioStateChangeListener;
import com.dd.music.audio.interfaces.IOnServiceConnectComplete;
import com.dd.music.entry.Music;
import com.dd.music.utils.AudioUtils;

import java.util.ArrayList;

/**
 * 音频播放管理：绑定 AudioService，并把播放广播转给 AudioStateChangeListener
 */
public class DDAudioManager {
	private static DDAudioManager instance;

	private Context context;
	private IAudioService audioService;
	private AudioStateChangeListener audioStateChangeListener;
	private DDMutiAudioBroadCastReceiver receiver;

	private DDAudioManager(Context context) {
		// Only the application context is kept, so the singleton holds no reference to the
		// caller's activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * The context is used only on the first call; later calls ignore it and return the same
	 * instance.
	 */
	public static synchronized DDAudioManager getInstance(Context context) {
		if (instance == null)
			instance = new DDAudioManager(context);
		return instance;
	}

	/**
	 * Binding is asynchronous, so audioService stays null until onServiceConnected runs.
	 * BIND_AUTO_CREATE creates the service if it is not already running.
	 */
	public void connectService(final IOnServiceConnectComplete onServiceConnectComplete) {
		Intent intent = new Intent(context, AudioService.class);
		context.bindService(intent, new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				audioService = IAudioService.Stub.asInterface(service);
				if (onServiceConnectComplete != null)
					onServiceConnectComplete.onServiceConnectComplete(audioService);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// After a disconnect every method falls back to its not-connected behaviour.
				audioService = null;
			}
		}, Context.BIND_AUTO_CREATE);
	}

	public void setAudioStateChangeListener(AudioStateChangeListener listener) {
		// Later calls only replace the listener. The receiver is built and registered once, so an
		// event is never delivered twice.
		audioStateChangeListener = listener;
		if (receiver != null)
			return;
		// Each callback reads the listener at delivery time, so setting the listener to null
		// silences the events without unregistering the receiver.
		receiver = new DDMutiAudioBroadCastReceiver() {
			@Override
			public void onPlay(int position, Music currentMusic) {
				if (audioStateChangeListener != null)
					audioStateChangeListener.onPlay(position, currentMusic);
			}

			@Override
			public void onStop(int position, Music currentMusic) {
				if (audioStateChangeListener != null)
					audioStateChangeListener.onStop(position, currentMusic);
			}

			@Override
			public void onResume(int position, Music currentMusic) {
				if (audioStateChangeListener != null)
					audioStateChangeListener.onResume(position, currentMusic);
			}

			@Override
			public void onNext(int position, Music currentMusic, boolean isManual) {
				if (audioStateChangeListener != null)
					audioStateChangeListener.onNext(position, currentMusic, isManual);
			}

			@Override
			public void onComplete(int position, Music currentMusic) {
				if (audioStateChangeListener != null)
					audioStateChangeListener.onComplete(position, currentMusic);
			}

			@Override
			public void showNotify(boolean isShow) {
				if (audioStateChangeListener != null)
					audioStateChangeListener.showNotify(isShow);
			}
		};
		context.registerReceiver(receiver, new IntentFilter(AudioService.ACTION_RECEIVER));
	}

	public ArrayList<Music> getMusicList() {
		return audioService == null ? null : audioService.getMusicList();
	}

	public void reFreshMusicList(ArrayList<Music> musicList) {
		// An untagged refresh stores "" as the tag, which is the same value getCurrentTag returns
		// when not connected.
		refreshMusicListByTag(musicList, "");
	}

	public void refreshMusicListByTag(ArrayList<Music> musicList, String tag) {
		if (audioService != null)
			audioService.refreshMusicList(musicList, tag);
	}

	public void cleanList() {
		if (audioService != null)
			audioService.cleanList();
	}

	public void playByPosition(int position) {
		if (audioService != null)
			audioService.playByPosition(position);
	}

	public void playById(String musicId) {
		// The id is mapped to an index in the service's current list. If that index is outside the
		// list, the service's playByPosition ignores it.
		if (audioService != null)
			audioService.playByPosition(AudioUtils.getMusicPosition(getMusicList(), musicId));
	}

	public void pause() {
		if (audioService != null)
			audioService.pause();
	}

	/** 继续播放当前曲目 */
	public void rePlay() {
		if (audioService != null)
			audioService.rePlay();
	}

	public void next(boolean isManual) {
		if (audioService != null)
			audioService.next(isManual);
	}

	public void previous() {
		if (audioService != null)
			audioService.previous();
	}

	public void seekTo(int msec) {
		if (audioService != null)
			audioService.seekTo(msec);
	}

	public boolean isPlaying() {
		// Returns false when the service is not bound, not only when it is paused.
		return audioService != null && audioService.isPlaying();
	}

	public Music getCurrentMusic() {
		return audioService == null ? null : audioService.getCurrentMusic();
	}

	public String getCurrentMusicId() {
		Music music = getCurrentMusic();
		// Returns "" when there is no current track or no service.
		return music == null ? "" : music.getMusicId();
	}

	public int getCurrentMusicPosition() {
		// -1 matches the service's own marker for "no track selected".
		return audioService == null ? -1 : audioService.getCurrentMusicPosition();
	}

	public String getCurrentTag() {
		return audioService == null ? "" : audioService.getTag();
	}

	public Music getNextMusic() {
		// While the service is not bound, the position passed here is -1.
		return AudioUtils.getNextMusic(context, getCurrentMusicPosition());
	}

	public Music getPrevoiusMusic() {
		return AudioUtils.getPreviousMusic(context, getCurrentMusicPosition());
	}

	/** 设置是否连续播放 */
	public void SetGoAhead(boolean isGoAhead) {
		// Before the service is connected the flag is dropped; the setting exists only inside the
		// service.
		if (audioService != null)
			audioService.setGoAhead(isGoAhead);
	}

	public void showNotify(boolean isShow) {
		if (audioService != null)
			audioService.showNotify(isShow);
	}

	public int getSeekingPosition() {
		// 0 both when the service is not bound and when no track is prepared yet.
		return audioService == null ? 0 : audioService.getSeekingPosition();
	}

	public int getSeekingDurtion() {
		return audioService == null ? 0 : audioService.getSeekingDuration();
	}
}
