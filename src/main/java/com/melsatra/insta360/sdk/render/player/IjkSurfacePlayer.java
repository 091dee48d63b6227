/*
 * Adapts IjkMediaPlayer to ISurfacePlayer, using hardware decoding and no automatic start after
 * preparation. initPlayer builds and sets up the player and routes its error, completion, seek and
 * prepare events to this object's listeners. setDataSource begins async preparation, and the
 * playback calls go straight to the player without a state check. A main-looper Handler runs a 50
 * ms loop in run that reports position while playing, and it carries the onPlaying, onPaused and
 * onStopped events. The volume is stored and applied again when preparation ends.
 */
package com.melsatra.insta360.sdk.render.player;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.rajawali3d.materials.textures.ISurfacePlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

class IjkSurfacePlayer implements Runnable, ISurfacePlayer {

    public IjkSurfacePlayer(PlayerCallback callback) {
        this.callback = callback;
        handler = new Handler(Looper.getMainLooper());
        initPlayer();
    }

    @Override
    public void initPlayer() {
        // Starts the self-reposting 50 ms position loop; destroy removes it.
        handler.postDelayed(this, 50);
        // A previous player is stopped and released before it is replaced; a failure there is only
        // logged.
        if (ijkPlayer != null) {
            try {
                ijkPlayer.stop();
                ijkPlayer.release();
                ijkPlayer = null;
            } catch (Exception e) {
                Log.e("error", "IJKPlayer release has error !!!");
            }
        }
        ijkPlayer = new IjkMediaPlayer();
        ijkPlayer.setOption(tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1); //1代表硬解 0代表软解
        // With start-on-prepared at 0 the player waits after preparation, and playback begins only
        // when start() is called.
        ijkPlayer.setOption(tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        ijkPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                Log.i("InstaIJKPlayer", "(what, extra)=(" + what + "," + extra + ")");
                if (errorListener != null) {
                    errorListener.onError(IjkSurfacePlayer.this, what, extra);
                }
                // Returns false after the error has been forwarded to the listener.
                return false;
            }
        });
        ijkPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                Log.i("InstaIJKPlayer", "onCompletion:"+iMediaPlayer.isPlaying());
                // Looping restarts through start(), which also posts onPlaying again.
                if (looping) {
                    start();
                } else {
                    if (completionListener != null) {
                        completionListener.onCompletion(IjkSurfacePlayer.this);
                    }
                    if (stateChangedListener != null) {
                        // Position is reported as equal to duration, so a progress display ends at
                        // the end.
                        stateChangedListener.onPositionChanged(getDuration(), getDuration());
                    }
                }
            }
        });
        ijkPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer iMediaPlayer) {
                Log.i("InstaIJKPlayer", "onSeekComplete:"+iMediaPlayer.isPlaying());
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete(IjkSurfacePlayer.this);
                }
            }
        });
        ijkPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                Log.i("InstaIJKPlayer", "setOnPreparedListener:"+mp.isPlaying());
                // Applies the volume stored by setVolume, so a value set before preparation takes
                // effect once the player is prepared.
                ijkPlayer.setVolume(volume, volume);
                // Lets the first start() after this preparation send onPlayerPrepareOK.
                prepareNotified = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared(IjkSurfacePlayer.this);
                }
            }
        });
    }

    @Override
    public void run() {
        // Position is reported only while playing; the runnable then reposts itself every 50 ms
        // until destroy removes it.
        if (stateChangedListener != null && isPlaying()) {
            stateChangedListener.onPositionChanged(getCurrentPosition(), getDuration());
        }
        handler.postDelayed(this, 50);
    }

    @Override
    public String getGyro() {
        // This player has no gyro source, so it always returns null.
        return null;
    }

    @Override
    public void setSurface(Surface surface) {
        if (ijkPlayer != null) {
            // A null surface only clears the weak reference and is not passed to the player;
            // getSurface may return null once the Surface is collected.
            if (surface == null) {
                surfaceRef = null;
            } else {
                surfaceRef = new WeakReference<Surface>(surface);
                Log.i("InstaIJKPlayer", "=========================");
                Log.i("InstaIJKPlayer", "setSurface:" + surface.hashCode());
                Log.i("InstaIJKPlayer", "=========================");
                ijkPlayer.setSurface(surface);
            }
        }
    }

    @Override
    public Surface getSurface() {
        return surfaceRef != null ? surfaceRef.get() : null;
    }

    @Override
    public boolean isPlaying() {
        return ijkPlayer != null ? ijkPlayer.isPlaying() : false;
    }

    @Override
    public void destroy() {
        Log.i("InstaIJKPlayer", "destroy");
        if (ijkPlayer != null) {
            if (handler != null) {
                // Removes every pending post of the position loop before the player is released.
                handler.removeCallbacks(this);
            }
            try {
                ijkPlayer.stop();
                ijkPlayer.release();
                ijkPlayer = null;
            } catch (Exception e) {
                Log.e("error", "IJKPlayer release has error !!!");
            }
        }
        // onStopped is posted even when no player existed.
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (stateChangedListener != null) {
                    stateChangedListener.onStopped();
                }
            }
        });
    }

    @Override
    public void setDataSource(String path) {
        Log.i("InstaIJKPlayer", "setDataSource :" + path);
        if (ijkPlayer != null) {
            try {
                // Keeps the screen on during playback and uses the music stream; the stream volume
                // is only read and logged.
                ijkPlayer.setScreenOnWhilePlaying(true);
                ijkPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                AudioManager am = (AudioManager) callback.getContext().getSystemService(Context.AUDIO_SERVICE);
                int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int current = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                Log.i("AudioManager", "current:" + current + " max:" + max);

                ijkPlayer.setDataSource(path);
                // Preparation is async, and onPrepared fires when it is done. If setDataSource
                // throws IOException, the error is printed and prepareAsync is skipped.
                ijkPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void start() {
        Log.i("InstaIJKPlayer", "start");
        if (ijkPlayer != null) {
            // No state check: start is passed to the player in any state.
            ijkPlayer.start();
            // The first start after preparation notifies the callback after 500 ms and clears the
            // flag, so it happens once per preparation.
            if (prepareNotified) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPlayerPrepareOK();
                    }
                }, 500);
                prepareNotified = false;
            }
        }
        // onPlaying is posted whether or not a player exists.
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (stateChangedListener != null) {
                    stateChangedListener.onPlaying();
                }
            }
        });
    }

    @Override
    public void stop() {
        Log.i("InstaIJKPlayer", "stop");
        if (ijkPlayer != null) {
            // Rewinds to 0 and pauses instead of calling the player's stop, and listeners still
            // get onStopped.
            ijkPlayer.seekTo(0);
            ijkPlayer.pause();
        }
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (stateChangedListener != null) {
                    stateChangedListener.onStopped();
                }
            }
        });
    }

    @Override
    public void setLooping(boolean looping) {
        Log.i("InstaIJKPlayer", "setLooping");
        this.looping = looping;
    }

    @Override
    public void seekTo(int position) {
        Log.i("InstaIJKPlayer", "seekTo :" + position);
        if (ijkPlayer != null) {
            System.out.println("onPositionChanged seekTo" + position);
            // Seeks are passed on in any state, without the state guard.
            ijkPlayer.seekTo(position);
            System.out.println("onPositionChanged getCurrentPosition" + ijkPlayer.getCurrentPosition());
        }
    }

    @Override
    public long getDuration() {
        // Both getters return 0 when no player exists, e.g. after destroy.
        return ijkPlayer != null ? (int) ijkPlayer.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return ijkPlayer != null ? (int) ijkPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void pause() {
        Log.i("InstaIJKPlayer", "pause");
        if (ijkPlayer != null) {
            // Pause is passed in any state, and onPaused is posted even if nothing was playing.
            ijkPlayer.pause();
        }
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (stateChangedListener != null) {
                    stateChangedListener.onPaused();
                }
            }
        });
    }

    @Override
    public void resume() {
        Log.i("InstaIJKPlayer", "resume");
        if (ijkPlayer != null) {
            // A plain start, without the prepare notice that start() sends.
            ijkPlayer.start();
        }
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (stateChangedListener != null) {
                    stateChangedListener.onPlaying();
                }
            }
        });
    }

    @Override
    public void setVolume(float volume) {
        Log.i("InstaIJKPlayer", "setVolume");
        Log.i("AudioManager", "setVolume:" + volume);
        this.volume = volume;
        if (ijkPlayer != null) {
            // Applied now if a player exists, and applied again in onPrepared from the stored
            // value.
            ijkPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public float getVolume() {
        Log.i("InstaIJKPlayer", "getVolume");
        Log.i("AudioManager", "getVolume:" + volume);
        return volume;
    }

    /**
     * Runs r on the main looper's thread; all the onPlaying, onPaused and onStopped events are
     * delivered through here.
     */
    private void postOnMainThread(Runnable r) {
        handler.post(r);
    }


    @Override
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        stateChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    private WeakReference<Surface> surfaceRef;
    private Handler handler;
    /**
     * Replaced by each initPlayer call and set to null by destroy.
     */
    private IjkMediaPlayer ijkPlayer;
    private OnStateChangedListener stateChangedListener;
    private OnErrorListener errorListener;
    private OnPreparedListener preparedListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnCompletionListener completionListener;


    private boolean looping = false;
    private float volume = 1.0f;
    /**
     * Set in onPrepared and cleared by the first start() that schedules onPlayerPrepareOK.
     */
    private boolean prepareNotified = false;

    private PlayerCallback callback;
}
