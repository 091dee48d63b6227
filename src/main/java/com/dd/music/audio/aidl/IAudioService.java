/*
 * Binder interface between AudioService and DDAudioManager. Stub is the Binder that the service
 * returns from onBind, and asInterface gets it back through queryLocalInterface with the shared
 * DESCRIPTOR. Calls on the result are plain Java calls on the service's Stub, so lists and Music
 * objects pass by reference.
 */
package com.dd.music.audio.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.dd.music.entry.Music;

import java.util.ArrayList;

/**
 * 音频服务接口，AudioService 与 DDAudioManager 之间使用
 */
public interface IAudioService extends IInterface {

	abstract class Stub extends Binder implements IAudioService {
		/**
		 * attachInterface and queryLocalInterface must use this same string, or asInterface gets
		 * no interface back.
		 */
		private static final String DESCRIPTOR = "com.dd.music.audio.aidl.IAudioService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		// 服务运行在应用进程内，绑定得到的总是本地的 Stub
		public static IAudioService asInterface(IBinder obj) {
			// A null binder gives a null interface, which the manager treats as not connected.
			if (obj == null)
				return null;
			return (IAudioService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	void refreshMusicList(ArrayList<Music> musicList, String tag);

	ArrayList<Music> getMusicList();

	String getTag();

	void cleanList();

	void playByPosition(int position);

	void pause();

	void rePlay();

	void next(boolean isManual);

	void previous();

	void seekTo(int msec);

	boolean isPlaying();

	Music getCurrentMusic();

	int getCurrentMusicPosition();

	int getSeekingPosition();

	int getSeekingDuration();

	void setGoAhead(boolean goAhead);

	void showNotify(boolean isShow);
}
