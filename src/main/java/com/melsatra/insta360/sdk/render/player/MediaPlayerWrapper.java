/*
 * Adapts an Android MediaPlayer to the ISurfacePlayer interface. The constructor binds a Handler
 * to the main looper and calls initPlayer. initPlayer starts a 50 ms polling loop (run) and
 * creates a fresh MediaPlayer. That player's error, completion, seek and prepare events are
 * forwarded to the registered ISurfacePlayer listeners, with this wrapper as the source. The usual
 * order is setSurface, then setDataSource (which prepares asynchronously), then start after
 * onPrepared has fired; the first start after a preparation schedules the PlayerCallback's
 * onPlayerPrepareOK. Playing, paused and stopped notifications are posted to the main thread.
 * destroy stops the loop and releases the player, after which null checks skip every call on it.
 */
package com.melsatra.insta360.sdk.render.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.rajawali3d.materials.textures.ISurfacePlayer;

/**
 * Android Default MediaPlayer Wrapper
 */
class MediaPlayerWrapper implements Runnable, ISurfacePlayer {
    /**
     * The wrapped player; initPlayer replaces it and destroy sets it to null, so each public
     * method that uses it checks for null first.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Read when playback completes: when true the wrapper restarts playback through start()
     * instead of notifying the completion listener; the MediaPlayer's own looping flag is never
     * set here.
     */
    private boolean looping = false;
    /**
     * Last requested volume for both channels, kept so onPrepared can apply it to a newly prepared
     * player.
     */
    private float volume = 1f;
    private PlayerCallback callback;
    /**
     * Set by onPrepared and cleared by the next start(), so start schedules onPlayerPrepareOK only
     * once per preparation.
     */
    private boolean prepared = false;

    /**
     * Main-looper handler that runs the polling loop and delivers every notification posted
     * through postToMainThread.
     */
    private Handler handler;

    private ISurfacePlayer.OnStateChangedListener stateChangedListener;
    private ISurfacePlayer.OnErrorListener errorListener;
    private ISurfacePlayer.OnPreparedListener preparedListener;
    private ISurfacePlayer.OnSeekCompleteListener seekCompleteListener;
    private ISurfacePlayer.OnCompletionListener completionListener;

    /**
     * Weak so the wrapper does not keep the surface alive; getSurface returns null once it is
     * cleared or collected.
     */
    private WeakReference<Surface> surfaceRef;

    /**
     * The callback must supply a Context, because setDataSource reads the audio service from it.
     */
    public MediaPlayerWrapper(PlayerCallback callback) {
        this.callback = callback;
        handler = new Handler(Looper.getMainLooper());
        initPlayer();
    }

    @Override
    public void initPlayer() {
        // Starts the position-polling loop; run reposts itself every 50 ms until destroy removes
        // it.
        handler.postDelayed(this, 50);
        // An existing player is stopped and released before it is replaced; a failing stop is only
        // logged, because release runs in finally.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                Log.e("error", "MediaPlayer release has error !!!");
            } finally {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        // Each listener below forwards the platform event to the matching ISurfacePlayer listener,
        // passing this wrapper rather than the MediaPlayer.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.i("InstaMediaPlayer", "(what, extra)=(" + what + "," + extra + ")");
                if (errorListener != null) {
                    errorListener.onError(MediaPlayerWrapper.this, what, extra);
                }

                // Returning false tells MediaPlayer the error was not handled, so it goes on to
                // call the completion listener below.
                return false;
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.i("InstaMediaPlayer", "onCompletion:" + mp.isPlaying());
                // With looping on, completion restarts playback; prepared is normally already
                // false by then, so this only posts onPlaying again.
                if (looping) {
                    start();
                } else {
                    if (completionListener != null) {
                        completionListener.onCompletion(MediaPlayerWrapper.this);
                    }

                    if (stateChangedListener != null) {
                        // Reports the position as equal to the duration, e.g. (120000, 120000) for
                        // a two-minute clip, because run stops reporting once the player is no
                        // longer playing.
                        stateChangedListener.onPositionChanged(getDuration(), getDuration());
                    }
                }
            }
        });

        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                Log.i("InstaMediaPlayer", "onSeekComplete:" + mp.isPlaying());

                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete(MediaPlayerWrapper.this);
                }
            }
        });

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.i("InstaMediaPlayer", "setOnPreparedListener:" + mp.isPlaying());

                // Applies the volume stored by setVolume, which may have been set before this
                // player existed.
                mediaPlayer.setVolume(volume, volume);

                // Marks the preparation for the next start(), which turns it into a delayed
                // onPlayerPrepareOK.
                prepared = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared(MediaPlayerWrapper.this);
                }
            }
        });
    }

    @Override
    public void run() {
        // Positions are reported only while playing, so a paused or stopped player produces no
        // updates even though the loop keeps ticking.
        if (stateChangedListener != null) {
            if (isPlaying()) {
                stateChangedListener.onPositionChanged(getCurrentPosition(), getDuration());
            }
        }

        // Reposting at the end keeps a 50 ms gap between ticks on the main thread.
        handler.postDelayed(this, 50);
    }

    @Override
    public String getGyro() {
        // This player supplies no gyro data.
        return null;
    }

    @Override
    public void setSurface(Surface surface) {
        if (mediaPlayer != null) {
            // A null surface only clears the stored reference; it is not passed on to the
            // MediaPlayer.
            if (surface == null) {
                surfaceRef = null;
            } else {
                surfaceRef = new WeakReference<Surface>(surface);
                Log.i("InstaMediaPlayer", "=========================");
                Log.i("InstaMediaPlayer","setSurface:" + surface.hashCode());
                Log.i("InstaMediaPlayer", "=========================");
                mediaPlayer.setSurface(surface);
            }
        }
    }

    @Override
    public Surface getSurface() {
        return surfaceRef == null ? null : surfaceRef.get();
    }

    @Override
    public boolean isPlaying() {
        boolean playing = false;

        if (mediaPlayer != null) {
            try {
                // Any Throwable from the player, such as a call in the wrong state, is swallowed
                // and reported as not playing.
                playing = mediaPlayer.isPlaying();
            } catch (Throwable e) {
                // do nothing
            }
        }

        return playing;
    }

    @Override
    public void destroy() {
        // Polling is removed before release so run stops ticking; onStopped is posted whether or
        // not a player existed.
        Log.i("InstaMediaPlayer", "destroy");
        if (mediaPlayer != null) {
            if (handler != null) {
                handler.removeCallbacks(this);
            }

            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                Log.e("error", "MediaPlayer release has error !!!");
            } finally {
                mediaPlayer.release();
                mediaPlayer = null;
            }

        }

        postToMainThread(new Runnable() {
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
        Log.i("InstaMediaPlayer","setDataSource :" + path);
        if (mediaPlayer != null) {
            try {
                    // Screen stay-on and the music stream are configured before the data source is
                    // set, while the player is still idle.
                    mediaPlayer.setScreenOnWhilePlaying(true);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // The current and maximum stream volumes are read only for the log line below;
                    // they do not change the player volume.
                    AudioManager audioManager = (AudioManager) callback.getContext().getSystemService(Context.AUDIO_SERVICE);
                    int maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    int currentVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    Log.i("AudioManager" ,"current:" + currentVol + " max:" +   maxVol);
                    mediaPlayer.setDataSource(path);
                    // Preparation is asynchronous: this returns at once, and the result arrives
                    // through onPrepared or onError.
                    mediaPlayer.prepareAsync();


            } catch (IOException e) {
                // Only IOException is caught here; it is reported to the error listener as
                // MEDIA_ERROR_UNKNOWN with extra MEDIA_ERROR_IO.
                e.printStackTrace();
                if (errorListener != null) {
                    errorListener.onError(MediaPlayerWrapper.this, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                }
            }
        }

    }

    @Override
    public void start() {
        Log.i("InstaMediaPlayer", "start");
        if (mediaPlayer != null) {
            // The player starts before the prepared check, so playback begins at once and
            // onPlayerPrepareOK follows 500 ms later on the main thread.
            mediaPlayer.start();

            if (prepared) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPlayerPrepareOK();
                    }
                }, 500);
                // Cleared so that later starts, including restarts from looping, do not fire
                // onPlayerPrepareOK again.
                prepared = false;
            }
        }

        postToMainThread(new Runnable() {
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
        Log.i("InstaMediaPlayer", "stop");
        if (mediaPlayer != null) {
            // Stopping is a seek to 0 plus a pause rather than MediaPlayer.stop, so the player
            // stays prepared and start can play again from the beginning without another prepare.
            mediaPlayer.seekTo(0);
            mediaPlayer.pause();
        }

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (stateChangedListener != null) {
                    stateChangedListener.onStopped();
                }
            }
        });
    }

    @Override
    public void setLooping(boolean loop) {
        Log.i("InstaMediaPlayer", "setLooping");
        // Only stored; the completion listener reads it when playback ends.
        looping = loop;
    }

    /**
     * Seeks to specified time position.
     *
     * @param pos The offset in milliseconds from the start to seek to
     */
    @Override
    public void seekTo(int pos) {
        Log.i("InstaMediaPlayer", "seekTo :" + pos);
        // Seeking is asynchronous and is reported through onSeekComplete, so the position printed
        // just after may still be the old one; errors from seekTo are swallowed.
        if (mediaPlayer != null) {
            System.out.println("onPositionChanged seekTo" + pos);
            try {
                mediaPlayer.seekTo(pos);
            } catch (Throwable e) {
                // do nothing
            }
            System.out.println("onPositionChanged getCurrentPosition" + mediaPlayer.getCurrentPosition());
        }
    }

    /**
     * Gets the duration of the file.
     *
     * @return The duration in milliseconds as reported by the player, or 0 if there is no player.
     */
    @Override
    public long getDuration() {
        long duration = 0;
        if (mediaPlayer != null) {
            try {
                duration = mediaPlayer.getDuration();
            } catch (Throwable e) {
                // do nothing
            }
            // The value already came from an int, so this narrowing cast leaves it unchanged; the
            // result is 0 with no player or after an error.
            duration = (int) duration;
        }

        return duration;
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 with no player; unlike getDuration, errors from the player are not caught
        // here.
        return mediaPlayer != null ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void pause() {
        Log.i("InstaMediaPlayer", "pause");
        if (mediaPlayer != null) {
            // The MediaPlayer keeps its position, so resume continues from here; onPaused is
            // posted even without a player.
            mediaPlayer.pause();
        }

        postToMainThread(new Runnable() {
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
        Log.i("InstaMediaPlayer", "resume");
        if (mediaPlayer != null) {
            // Calls start on the MediaPlayer directly instead of start(), so no onPlayerPrepareOK
            // can be scheduled from here.
            mediaPlayer.start();
        }

        postToMainThread(new Runnable() {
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
        Log.i("InstaMediaPlayer", "setVolume");
        Log.i("AudioManager" ,"setVolume:" + volume);
        // Stored first so that onPrepared can apply it to a player that is not yet prepared.
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public float getVolume() {
        Log.i("InstaMediaPlayer", "getVolume");
        Log.i("AudioManager" ,"getVolume:" + volume);
        // Returns the stored value, not one queried from the player.
        return this.volume;
    }

    private void postToMainThread(Runnable runnable) {
        // Listeners run later on the main thread, not inside the calling method.
        handler.post(runnable);
    }

    /**
     * Listeners are read when each event fires, so one set later still receives later events, and
     * a null listener drops them.
     */
    @Override
    public void setOnStateChangedListener(ISurfacePlayer.OnStateChangedListener listener) {
        stateChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(ISurfacePlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnPreparedListener(ISurfacePlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(ISurfacePlayer.OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    @Override
    public void setOnCompletionListener(ISurfacePlayer.OnCompletionListener listener) {
        completionListener = listener;
    }
}
