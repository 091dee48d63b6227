// Stand-in for Insta360's ARPlayer library (native, not served by any registry): hands the playing to
// android.media.MediaPlayer, which keeps the player's state (under Robolectric, its shadow does), and
// calls the ARPlayer listeners back from its callbacks. It reads no gyro data from the video.
package com.melsatra.arplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Surface;

import java.nio.ByteBuffer;

import standin.HandedOnPlayer;

public class ARPlayer extends HandedOnPlayer {
    public interface OnErrorListener {
        void onError(ARPlayer mp, int what, int extra);
    }

    public interface OnCompletionListener {
        void onCompletion(ARPlayer mp);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(ARPlayer mp);
    }

    public interface OnPreparedListener {
        void onPrepared(ARPlayer mp);
    }

    private OnErrorListener errorListener;

    /** The callbacks come on the looper of the creating thread, which is the one the SDK passes. */
    public ARPlayer(Context context, Looper looper) {
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                reportError(what, extra);
                return true;
            }
        });
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(listener == null ? null : new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(ARPlayer.this);
            }
        });
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(listener == null ? null : new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                listener.onSeekComplete(ARPlayer.this);
            }
        });
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(listener == null ? null : new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(ARPlayer.this);
            }
        });
    }

    /** Errors are reported through the error listener, as the native player does. */
    @Override
    public void setDataSource(String path) {
        try {
            player.setDataSource(path);
        } catch (Exception e) {
            reportError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    @Override
    public void prepareAsync() {
        try {
            player.prepareAsync();
        } catch (IllegalStateException e) {
            reportError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public void seekTo(int msec) {
        player.seekTo(msec);
    }

    /** The gyro track of an Insta360 video; none is read here. */
    public ByteBuffer getGyro() {
        return ByteBuffer.allocate(0);
    }

    private void reportError(int what, int extra) {
        if (errorListener != null) {
            errorListener.onError(this, what, extra);
        }
    }
}
