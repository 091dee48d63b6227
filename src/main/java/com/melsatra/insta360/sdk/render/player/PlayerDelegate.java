/*
 * Forwards playback calls to a swappable ISurfacePlayer and does nothing when none is set. It
 * filters start, pause and resume by whether the player is playing. Listener setters forward only
 * to the current player, so they must be called after setPlayer and again after the player
 * changes.
 */
package com.melsatra.insta360.sdk.render.player;

import android.util.Log;

import org.rajawali3d.materials.textures.ISurfacePlayer;

public class PlayerDelegate {

    private ISurfacePlayer player;

    public ISurfacePlayer getPlayer() {
        return player;
    }

    /**
     * Replacing the player does not destroy the old one or move its listeners over.
     */
    public void setPlayer(ISurfacePlayer player) {
        this.player = player;
    }

    public void setLooping(boolean looping) {
        Log.i(TAG, "setLooping");
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    public void start() {
        Log.i(TAG, "start");
        // Skips start while playing, so a running clip is not restarted.
        if (!isPlaying() && player != null) {
            player.start();
        }
    }

    public String getGyro() {
        if (player != null) {
            return player.getGyro();
        }
        return null;
    }

    public void stop() {
        Log.i(TAG, "stop");
        // While playing, the player's stop runs. Otherwise only a rewind to 0 is made, so the
        // player's stop and its onStopped event are skipped.
        if (isPlaying()) {
            if (player != null) {
                player.stop();
            }
        } else {
            if (player != null) {
                player.seekTo(0);
            }
        }
    }

    public void pause() {
        Log.i(TAG, "pause");
        // Pause only while playing; resume below only while not playing.
        if (isPlaying() && player != null) {
            player.pause();
        }
    }

    public void resume() {
        Log.i(TAG, "resume");
        if (!isPlaying() && player != null) {
            player.resume();
        }
    }

    public void destroy() {
        Log.i(TAG, "destroy");
        if (player != null) {
            player.destroy();
        }
    }

    public long getDuration() {
        Log.i(TAG, "getDuration");
        if (player != null) {
            return player.getDuration();
        }
        // -1 means no player is set, unlike the players themselves, which return 0 when they have
        // no underlying player.
        return -1;
    }

    public int getCurrentPosition() {
        Log.i(TAG, "getCurrentPosition");
        if (player != null) {
            return player.getCurrentPosition();
        }
        return -1;
    }

    public void seekTo(int msec) {
        Log.i(TAG, "seekTo");
        System.out.println("onPositionChanged seekTo" + msec);
        if (player != null) {
            player.seekTo(msec);
        }
    }

    public void setVolume(float volume) {
        Log.i(TAG, "setVolume");
        if (player != null) {
            player.setVolume(volume);
        }
    }

    public float getVolume() {
        Log.i(TAG, "getVolume");
        if (player != null) {
            return player.getVolume();
        }
        // With no player set, the full volume 1.0 is reported.
        return 1.0f;
    }

    public void setOnStateChangedListener(ISurfacePlayer.OnStateChangedListener valueListener) {
        // With no player set, the listener is dropped, not kept for later.
        if (player != null) {
            player.setOnStateChangedListener(valueListener);
        }
    }

    public void setOnErrorListener(ISurfacePlayer.OnErrorListener listener) {
        if (player != null) {
            player.setOnErrorListener(listener);
        }
    }

    public void setOnPreparedListener(ISurfacePlayer.OnPreparedListener listener) {
        if (player != null) {
            player.setOnPreparedListener(listener);
        }
    }

    public void setOnSeekCompleteListener(ISurfacePlayer.OnSeekCompleteListener listener) {
        if (player != null) {
            player.setOnSeekCompleteListener(listener);
        }
    }

    public void setOnCompletionListener(ISurfacePlayer.OnCompletionListener listener) {
        if (player != null) {
            player.setOnCompletionListener(listener);
        }
    }

    private static final String TAG = "PlayerDelegate";
}
