/*
 * Unpacks a playback broadcast's position, current music and command code, then forwards them to
 * the matching AudioStateChangeListener callback that subclasses implement.
 */
package com.dd.music.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dd.music.audio.interfaces.AudioStateChangeListener;
import com.dd.music.entry.Music;

/**
 * 音频播放广播抽象类，按广播中的命令分发到对应的播放状态回调
 *
 */

public abstract class DDMutiAudioBroadCastReceiver extends BroadcastReceiver implements AudioStateChangeListener {
    @Override
    public void onReceive(Context context, Intent intent) {
        int position = intent.getIntExtra("position", 0);
        Music music = (Music) intent.getExtras().get("current_music");
        // A missing command defaults to 0, and unmatched codes such as 1004 fall through every
        // case, so the broadcast is ignored.
        switch (intent.getIntExtra("commend", 0)) {
            case 1000:
                onPlay(position, music);
                break;
            case 1001:
                onStop(position, music);
                break;
            case 1002:
                onResume(position, music);
                break;
            case 1003:
                // Without the extra, the advance is treated as automatic.
                boolean isManual = intent.getBooleanExtra("is_manual", false);
                onNext(position, music, isManual);
                break;
            case 1006:
                onComplete(position, music);
                break;
            case 1010:
                // Defaults to true, so a broadcast lacking this extra asks for the notification to
                // be shown.
                boolean showNotify = intent.getBooleanExtra("show_notify", true);
                showNotify(showNotify);
                break;
        }
    }
}
