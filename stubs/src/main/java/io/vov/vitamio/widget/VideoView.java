// Stand-in for Vitamio's VideoView (Vitamio is not served by Maven Central): a real SurfaceView, so
// layouts inflate it, that plays through the stand-in MediaPlayer (itself handing on to
// android.media.MediaPlayer). It keeps the path, the playing state, a seek asked before the player is
// prepared, the buffering percentage and the video layout; it calls the listeners back when the player
// does. As in the app's Vitamio build, a video set by setVideoPath plays once prepared unless it was
// paused in the meantime (VideoFullScreenActivity pauses in onPrepared when it should not play).
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView {
    private MediaPlayer player;
    private String path;
    private boolean prepared;
    private boolean playWhenPrepared;
    private long seekWhenPrepared;
    private int bufferPercentage;
    private int videoLayout;
    private float aspectRatio;
    private MediaController mediaController;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setVideoPath(String path) {
        this.path = path;
        seekWhenPrepared = 0;
        playWhenPrepared = true;
        openVideo();
    }

    private void openVideo() {
        release();
        if (path == null) {
            return;
        }
        // This view never hands its surface holder to the player, so no video frames are drawn on
        // it, unlike Vitamio's VideoView, which renders into its surface.
        player = new MediaPlayer(getContext());
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
                if (seekWhenPrepared != 0) {
                    mp.seekTo(seekWhenPrepared);
                    seekWhenPrepared = 0;
                }
                if (playWhenPrepared) {
                    start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playWhenPrepared = false;
                if (mediaController != null) {
                    mediaController.hide();
                }
                if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return errorListener != null && errorListener.onError(mp, what, extra);
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferPercentage = percent;
            }
        });
        bufferPercentage = 0;
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError(player, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    public void setMediaController(MediaController controller) {
        mediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
        }
    }

    public void setMediaController(MediaController controller, Drawable fullScreenIcon, boolean full) {
        setMediaController(controller);
        if (controller != null) {
            controller.setFullScreenIcon(fullScreenIcon);
            controller.setFull(full);
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void start() {
        playWhenPrepared = true;
        if (prepared) {
            player.start();
        }
    }

    public void pause() {
        playWhenPrepared = false;
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void stopPlayback() {
        if (prepared) {
            player.stop();
        }
        release();
        playWhenPrepared = false;
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return prepared ? player.getDuration() : -1;
    }

    public int getBufferPercentage() {
        return player != null ? bufferPercentage : 0;
    }

    public void seekTo(long msec) {
        if (prepared) {
            player.seekTo(msec);
        } else {
            seekWhenPrepared = msec;
        }
    }

    /** layout: the way the video fills the view (Vitamio's VIDEO_LAYOUT_*); aspectRatio 0 takes the video's own. */
    public void setVideoLayout(int layout, float aspectRatio) {
        // Only stored, with a layout requested; this view does not override measuring, so the
        // layout mode and ratio change nothing on screen, unlike Vitamio, which sizes the surface
        // by them.
        videoLayout = layout;
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && prepared && mediaController != null) {
            if (mediaController.isShowing()) {
                mediaController.hide();
            } else {
                mediaController.show();
            }
        }
        return false;
    }
}
