// Stand-in for ijkplayer's IjkMediaPlayer (ijkplayer is not served by Maven Central): hands the playing
// to android.media.MediaPlayer, which keeps the player's state (under Robolectric, its shadow does), and
// calls the ijk listeners back from its callbacks. Options are kept; "start-on-prepared" is honoured.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

import standin.HandedOnPlayer;

public class IjkMediaPlayer extends HandedOnPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final Map<String, Long> options = new HashMap<>();
    private OnPreparedListener preparedListener;

    public IjkMediaPlayer() {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Long startOnPrepared = options.get(OPT_CATEGORY_PLAYER + ":start-on-prepared");
                if (startOnPrepared == null || startOnPrepared != 0) {
                    player.start();
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    /**
     * Options are only stored. Apart from the player category's start-on-prepared, none has any
     * effect here, unlike ijkplayer, which hands them to its native player.
     */
    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(listener == null ? null : new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(IjkMediaPlayer.this);
            }
        });
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(listener == null ? null : new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                listener.onSeekComplete(IjkMediaPlayer.this);
            }
        });
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener(listener == null ? null : new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return listener.onError(IjkMediaPlayer.this, what, extra);
            }
        });
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    public void setAudioStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }

    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }
}
