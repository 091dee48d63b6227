/*
 * Turns broadcast intents into AudioStateChangeListener callbacks, leaving the callbacks to
 * subclasses. Each intent carries a "commend" code that picks the callback, plus a "position"
 * index and a "current_music" extra that are passed through unchanged.
 */
package com.dd.music.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dd.music.audio.interfaces.AudioStateChangeListener;
import com.dd.music.entry.Music;

public abstract class DDSingleAudioBroadCastReceiver extends BroadcastReceiver implements AudioStateChangeListener {
	@Override
	public void onReceive(Context context, Intent intent) {
		int position = intent.getIntExtra("position", 0);

		Music currentMusic = (Music) intent.getExtras().get("current_music");

		// A missing "commend" extra reads as 0, which matches no case, so the intent is ignored.
		switch (intent.getIntExtra("commend", 0)) {
		case 1000:
			// 播放
			onPlay(position, currentMusic);
			break;
		case 1001:
			// 停止
			onStop(position, currentMusic);
			break;
		case 1002:
			// 继续
			onResume(position, currentMusic);
			break;
		case 1003:
			// 下一首
			boolean isManual = intent.getBooleanExtra("is_manual", false);
			onNext(position, currentMusic, isManual);
			break;
		case 1006:
			// 播放完成
			onComplete(position, currentMusic);
			break;

		case 1010:
			// 显示通知栏
			boolean showNotify = intent.getBooleanExtra("show_notify", true);
			showNotify(showNotify);
			break;

		default:
			break;
		}
	}
}
