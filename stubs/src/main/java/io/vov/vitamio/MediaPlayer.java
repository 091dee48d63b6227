// Stand-in for Vitamio's MediaPlayer (Vitamio is not served by Maven Central): hands the playing to
// android.media.MediaPlayer, which keeps the player's state (under Robolectric, its shadow does), and
// calls the Vitamio listeners back from its callbacks. The playback speed is kept.
package io.vov.vitamio;

import android.content.Context;

import standin.HandedOnPlayer;

public class MediaPlayer extends HandedOnPlayer {
    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    private float playbackSpeed = 1.0f;

    public MediaPlayer(Context context) {
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(listener == null ? null : new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                listener.onPrepared(MediaPlayer.this);
            }
        });
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(listener == null ? null : new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                listener.onCompletion(MediaPlayer.this);
            }
        });
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener(listener == null ? null : new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                return listener.onError(MediaPlayer.this, what, extra);
            }
        });
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(listener == null ? null : new android.media.MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(MediaPlayer.this, percent);
            }
        });
    }

    public void seekTo(long msec) {
        // The position is narrowed to int for android.media.MediaPlayer, unlike Vitamio's own
        // seekTo, which takes a long.
        player.seekTo((int) msec);
    }

    public void setPlaybackSpeed(float speed) {
        // The speed is only stored and nothing reads it, so playback does not speed up here,
        // unlike Vitamio, which applies the rate.
        playbackSpeed = speed;
    }
}
