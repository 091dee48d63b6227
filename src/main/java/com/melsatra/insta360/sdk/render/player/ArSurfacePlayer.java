/*
 * Adapts ARPlayer to ISurfacePlayer and keeps its own PlayerState, so prepare, start, seekTo and
 * pause reach ARPlayer only in the states that allow them; other calls are logged instead.
 * initPlayer builds a fresh ARPlayer and routes its error, completion, seek and prepare events to
 * this object's listeners. setDataSource then begins async preparation, and start, pause, seekTo,
 * stop and resume move the state on. A main-looper Handler runs a 50 ms loop in run that reports
 * position while playing, and it also delivers the onPlaying, onPaused and onStopped events.
 */
package com.melsatra.insta360.sdk.render.player;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import com.melsatra.arplayer.ARPlayer;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import org.rajawali3d.materials.textures.ISurfacePlayer;

class ArSurfacePlayer implements Runnable, ISurfacePlayer {

    public ArSurfacePlayer(PlayerCallback callback) {
        this.callback = callback;
        handler = new Handler(Looper.getMainLooper());
        initPlayer();
    }

    @Override
    public void initPlayer() {
        // Starts the 50 ms position loop in run(), which reposts itself; destroy removes it with
        // removeCallbacks.
        handler.postDelayed(this, 50);
        // An earlier ARPlayer is stopped and released before it is replaced; a failure there is
        // only logged, and the new player is still created.
        if (arPlayer != null) {
            try {
                arPlayer.stop();
                state = PlayerState.STOPPED;
                arPlayer.release();
                arPlayer = null;
            } catch (Exception e) {
                Log.e("error", "InstaARPlayer release has error !!!");
            }
        }
        // The ARPlayer gets the main looper from the handler, and the state goes back to
        // INITIALIZED, which setDataSource needs before it calls prepareAsync.
        arPlayer = new ARPlayer(callback.getContext(),handler.getLooper());
        state = PlayerState.INITIALIZED;
        arPlayer.setOnErrorListener(new ARPlayer.OnErrorListener() {
            @Override
            public void onError(ARPlayer mp, int what, int extra) {
                Log.i("InstaARPlayer", "(what, extra)=(" + what + "," + extra + ")");
                state = PlayerState.ERROR;
                if (errorListener != null) {
                    errorListener.onError(ArSurfacePlayer.this, what, extra);
                }
            }
        });
        arPlayer.setOnCompletionListener(new ARPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(ARPlayer iMediaPlayer) {
                Log.i("InstaARPlayer", "onCompletion:"+iMediaPlayer.isPlaying());
                // PLAYBACKCOMPLETED is set first because seekTo below only proceeds in PREPARED,
                // STARTED, PAUSED or PLAYBACKCOMPLETED.
                state = PlayerState.PLAYBACKCOMPLETED;
                if (looping) {
                    // When looping, the position goes back to 0 and the state is marked STARTED;
                    // no start call is made here.
                    seekTo(0);
                    state = PlayerState.STARTED;
                } else {
                    if (arPlayer != null) {
                        // Without looping the player is rewound to 0. The state is then forced to
                        // STARTED because pause() acts only from STARTED, so it ends PAUSED at the
                        // start.
                        ArSurfacePlayer.this.seekTo(0);
                        state = PlayerState.STARTED;
                        ArSurfacePlayer.this.pause();
                        state = PlayerState.PAUSED;
                    }
                    if (completionListener != null) {
                        completionListener.onCompletion(ArSurfacePlayer.this);
                    }
                    if (stateChangedListener != null) {
                        // Reports position equal to duration, e.g. (12000, 12000), so a progress
                        // display shows the end even though the player was rewound.
                        stateChangedListener.onPositionChanged(getDuration(), getDuration());
                    }
                }
            }
        });
        arPlayer.setOnSeekCompleteListener(new ARPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(ARPlayer mp) {
                Log.i("InstaARPlayer", "onSeekComplete:"+mp.isPlaying());
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete(ArSurfacePlayer.this);
                }
            }
        });
        arPlayer.setOnPreparedListener(new ARPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(ARPlayer mp) {
                Log.i("InstaARPlayer", "setOnPreparedListener:"+mp.isPlaying());
                // The flag lets the first start or resume after this preparation send
                // callback.onPlayerPrepareOK once.
                prepareNotified = true;
                state = PlayerState.PREPARED;
                if (preparedListener != null) {
                    preparedListener.onPrepared(ArSurfacePlayer.this);
                }
            }
        });
    }

    @Override
    public void run() {
        // Position is reported only while playing, so a paused or stopped player emits nothing
        // between posts.
        if (stateChangedListener != null && isPlaying()) {
            stateChangedListener.onPositionChanged(getCurrentPosition(), getDuration());
        }
        handler.postDelayed(this, 50);
    }

    @Override
    public void setSurface(Surface surface) {
        if (arPlayer != null) {
            // A null surface only drops the stored reference and is not passed to ARPlayer. Only a
            // weak reference is kept, so getSurface can return null once the Surface is collected.
            if (surface == null) {
                surfaceRef = null;
            } else {
                surfaceRef = new WeakReference<Surface>(surface);
                Log.i("InstaARPlayer", "=========================");
                Log.i("InstaARPlayer", "setSurface:" + surface.hashCode());
                Log.i("InstaARPlayer", "=========================");
                arPlayer.setSurface(surface);
            }
        }
    }

    @Override
    public Surface getSurface() {
        return surfaceRef != null ? surfaceRef.get() : null;
    }

    @Override
    public boolean isPlaying() {
        return arPlayer != null ? arPlayer.isPlaying() : false;
    }

    @Override
    public String getGyro() {
        // ARPlayer hands gyro data over as a ByteBuffer, which is decoded as UTF-8 text; the
        // result is null when there is no player or decoding fails.
        return arPlayer != null ? decodeUtf8(arPlayer.getGyro()) : null;
    }

    private static String decodeUtf8(ByteBuffer buf) {
        String result = null;
        try {
            Charset cs = Charset.forName("UTF-8");
            result = cs.newDecoder().decode(buf).toString();
            // After the decoder reads to the limit, flip sets the position back to 0, so the
            // buffer can be read again from its start.
            buf.flip();
        } catch (Exception e) {
            // Any decoding error is printed and null is returned.
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void destroy() {
        Log.i("InstaARPlayer", "destroy");
        if (arPlayer != null) {
            if (handler != null) {
                // Removes every pending post of the position loop before the player is released.
                handler.removeCallbacks(this);
            }
            try {
                arPlayer.stop();
                state = PlayerState.STOPPED;
                arPlayer.release();
                arPlayer = null;
            } catch (Exception e) {
                Log.e("error", "InstaARPlayer release has error !!!");
            }
        }
        // onStopped is posted even when no player existed, so listeners hear about every destroy.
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
        Log.i("InstaARPlayer", "setDataSource :" + path);
        if (arPlayer != null) {
            // The stream volume is only read and logged; it does not change playback.
            AudioManager am = (AudioManager) callback.getContext().getSystemService(Context.AUDIO_SERVICE);
            int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int current = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            Log.i("AudioManager", "current:" + current + " max:" + max);

            arPlayer.setDataSource(path);
            // Preparation starts only right after initPlayer (INITIALIZED). The data source is set
            // either way, but in any other state nothing is prepared and the call is only logged,
            // so a second source needs initPlayer first.
            if (state == PlayerState.INITIALIZED) {
                arPlayer.prepareAsync();
                state = PlayerState.PREPARING;
            } else {
                logState(" can't to prepareAsync!!");
            }
        }
    }

    @Override
    public void start() {
        Log.i("InstaARPlayer", "start");
        if (arPlayer != null) {
            // Allowed after preparation, pause or completion; a call in any other state is only
            // logged.
            if (state == PlayerState.PREPARED ||
                    state == PlayerState.PAUSED || state == PlayerState.PLAYBACKCOMPLETED) {
                arPlayer.start();
                state = PlayerState.STARTED;
                // The first start after onPrepared notifies the callback 100 ms later, then clears
                // the flag so later starts don't repeat it.
                if (prepareNotified) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callback.onPlayerPrepareOK();
                        }
                    }, 100);
                    prepareNotified = false;
                }
                postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (stateChangedListener != null) {
                            stateChangedListener.onPlaying();
                        }
                    }
                });

            } else {
                logState(" can't to start!!");
            }
        }
    }

    @Override
    public void stop() {
        Log.i("InstaARPlayer", "stop");
        if (arPlayer != null) {
            // seekTo(0) runs under the current state. The state is then forced to STARTED so
            // pause() will act, so it ends PAUSED at 0 rather than stopped, and onStopped is still
            // posted.
            ArSurfacePlayer.this.seekTo(0);
            state = PlayerState.STARTED;
            ArSurfacePlayer.this.pause();
            state = PlayerState.PAUSED;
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
        Log.i("InstaARPlayer", "setLooping");
        this.looping = looping;
    }

    @Override
    public void seekTo(int position) {
        Log.i("InstaARPlayer", "seekTo :" + position);
        if (arPlayer != null) {
            // In any other state the seek is only logged.
            if (state == PlayerState.PREPARED || state == PlayerState.STARTED ||
                    state == PlayerState.PAUSED || state == PlayerState.PLAYBACKCOMPLETED) {

                System.out.println("onPositionChanged seekTo" + position);
                arPlayer.seekTo(position);
                System.out.println("onPositionChanged getCurrentPosition" + arPlayer.getCurrentPosition());
            } else {
                logState(" can't seekto position!!");
            }
        }
    }

    private void logState(String prefix) {
        Log.i("error", "========================================");
        Log.i("error", "====mState:" + state + prefix);
        Log.i("error", "========================================");
    }

    @Override
    public long getDuration() {
        // Both getters return 0 when no player exists, e.g. after destroy.
        return arPlayer != null ? (int) arPlayer.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return arPlayer != null ? (int) arPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void pause() {
        Log.i("InstaARPlayer", "pause");
        if (arPlayer != null) {
            // Only a STARTED player is paused, and onPaused is posted only in that case.
            if (state == PlayerState.STARTED) {
                arPlayer.pause();
                state = PlayerState.PAUSED;
                postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (stateChangedListener != null) {
                            stateChangedListener.onPaused();
                        }
                    }
                });
            } else {
                logState(" can't to pause!!");
            }
        }
    }

    @Override
    public void resume() {
        Log.i("InstaARPlayer", "resume");
        if (arPlayer != null) {
            // Unlike start(), resume checks no state: it calls start on the player directly and
            // marks STARTED. A pending prepare notice is sent with no delay.
            arPlayer.start();
            state = PlayerState.STARTED;
            if (prepareNotified) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPlayerPrepareOK();
                    }
                }, 0);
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
    public void setVolume(float volume) {
        Log.i("InstaARPlayer", "setVolume");
        Log.i("AudioManager", "setVolume:" + volume);
        // The value is stored and returned by getVolume; it is not passed to ARPlayer.
        this.volume = volume;
        if (arPlayer != null) {
        }
    }

    @Override
    public float getVolume() {
        Log.i("InstaARPlayer", "getVolume");
        Log.i("AudioManager", "getVolume:" + volume);
        return volume;
    }

    /**
     * Runs r on the main looper's thread; the listener events from start, pause, resume, stop and
     * destroy go through here.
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

    /**
     * Weak, so this class does not keep the Surface alive.
     */
    private WeakReference<Surface> surfaceRef;
    private Handler handler;
    private ARPlayer arPlayer;
    private OnStateChangedListener stateChangedListener;
    private OnErrorListener errorListener;
    private OnPreparedListener preparedListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnCompletionListener completionListener;


    private boolean looping = false;
    private float volume = 1.0f;
    /**
     * Set in onPrepared and cleared by the next start or resume once it schedules
     * onPlayerPrepareOK.
     */
    private boolean prepareNotified = false;

    private PlayerCallback callback;

    /**
     * This class's own record of the ARPlayer's state; the guards in setDataSource, start, seekTo
     * and pause read it.
     */
    private PlayerState state = PlayerState.IDLE;
}
