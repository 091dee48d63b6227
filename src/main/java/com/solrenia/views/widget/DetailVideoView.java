/*
 * Wraps a Vitamio VideoView with a MediaController, a loading spinner and a dialog asking before
 * playing on mobile data. init builds the dialog first, inflates the frame, attaches the
 * controller with an orientation-dependent icon, and registers the prepared and completion
 * listeners. The playback methods delegate to video. The controller's screen button flips
 * orientation and fullscreen and then notifies onSwitchListener. Completion rewinds, pauses,
 * clears the optional parent and returns to portrait. Each controller seek-bar change calls
 * showPlayNetState, which pauses when offline or prompts on mobile data.
 */
package com.solrenia.views.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenia.constants.MASBuilder;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CommonUtils;
import com.solrenia.views.R;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

public class DetailVideoView extends LinearLayout {
    private VideoView video;
    /**
     * The optional container from the ViewGroup constructor. Completion hides it and removes all
     * its children.
     */
    private ViewGroup vp;
    /**
     * Set to true on completion; only setStop clears it.
     */
    private boolean isStop = false;
    /**
     * Set once the mobile-data dialog has been shown and never reset here, so one instance prompts
     * at most once.
     */
    private boolean isShowed = false;

    private ProgressBar pb;
    /**
     * Cast to Activity when orientation or fullscreen changes, so it must be an Activity for those
     * paths.
     */
    private Context context;
    private onSwitchListener switchListener;
    LocalDialog dialog;

    public DetailVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public DetailVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public DetailVideoView(Context context, ViewGroup parent) {
        super(context);
        this.context = context;
        this.vp = parent;
        init();

    }

    public void start() {
        video.start();
    }

    public void pause() {
        video.pause();
    }

    public void stopPlayback() {
        video.stopPlayback();
    }

    public boolean isPlaying() {
        return video.isPlaying();
    }

    /**
     * Starts the VIDEO_LOAD_TIME timer, which onPrepared stops once the stream is ready.
     */
    public void setVideoPath(String url) {
        video.setVideoPath(url);
        MASBuilder.start("VIDEO_LOAD_TIME");
    }

    public void destory() {
        video.stopPlayback();
    }

    public long getCurrentPosition() {
        return video.getCurrentPosition();
    }

    public void seekTo(long msec) {
        video.seekTo(msec);
    }

    public void setVideoLayoutLand() {
        video.setVideoLayout(2, 0);
    }

    public void setVideoLayoutPar() {
        video.setVideoLayout(1, 1.78f);
    }

    private void init() {
        // The dialog is built before anything else, so showPlayNetState can use it as soon as the
        // controller reports a change.
        initDialog();
        View view = LayoutInflater.from(context).inflate(R.layout.videoviewframe, null);
        pb = (ProgressBar) view.findViewById(R.id.pb);
        FrameLayout ll = (FrameLayout) view.findViewById(R.id.ll);
        video = (VideoView) view.findViewById(R.id.videoview);

        MediaController mediaController = new MediaController(context, true, ll);
        mediaController.setIvAllOnclickListener(new MediaController.IvAllOnclickListener() {
            @Override
            public void onClick(View view) {
                if (switchListener != null) {
                    // CommonUtils.isLand picks the direction. Orientation and fullscreen are
                    // switched before the listener hears of it, and the listener is notified only
                    // when it is set.
                    if (CommonUtils.isLand()) {
                        CommonUtils.setPortrait((Activity) context);
                        CommonUtils.setFullscreen((Activity) context, false);
                        switchListener.onPortrait(view);
                    } else {
                        CommonUtils.setLandscape((Activity) context);
                        CommonUtils.setFullscreen((Activity) context, true);
                        switchListener.onLandscape(view);
                    }
                }
            }
        });
        mediaController.setChangeListener( new MediaController.onSeekBarChangeListener() {
            @Override
            public void onChange() {
                showPlayNetState();
            }
        });

        // Landscape attaches the small-screen icon and portrait the full-screen one. The boolean
        // tracks the same orientation.
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            video.setMediaController(mediaController, getResources().getDrawable(R.drawable.video_list_small_screen), true);
        } else {
            video.setMediaController(mediaController, getResources().getDrawable(R.drawable.video_list_full_screen), false);
        }
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                MASBuilder.stop("VIDEO_LOAD_TIME");
                pb.setVisibility(View.GONE);
                // Playback speed is reset to normal on each prepare.
                mediaPlayer.setPlaybackSpeed(1.0f);
            }
        });


        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                isStop = true;
                // It rewinds and pauses rather than stopping, so the video can be played again
                // without setting the path a second time.
                video.seekTo(0);
                video.pause();
                if (vp != null) {
                    vp.setVisibility(View.GONE);
                    vp.removeAllViews();
                }
                CommonUtils.setPortrait((Activity) context);
                CommonUtils.setFullscreen((Activity) context, false);
                if (switchListener != null) {
                    switchListener.onPortrait(video);
                }
            }
        });

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        addView(view);
    }

    public void setSwitchListener(onSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    public interface onSwitchListener {
        void onPortrait(View view);

        void onLandscape(View view);
    }

    public boolean isStop() {
        return isStop;
    }

    public void setStop(boolean isStop) {
        this.isStop = isStop;
    }

    /**
     * Connected on mobile data: the dialog is shown and playback paused, only if it is not already
     * showing and has not been shown before. Connected on another network: nothing happens.
     * Offline: a toast appears and playback pauses.
     */
    public void showPlayNetState() {
        if (CommonUtils.isNetworkConnected()) {
            if (CommonUtils.isMobileNetworkConnected()) {
                if(!dialog.isShowing() && !isShowed){
                    dialog.show();
                    isShowed = true;
                    pause();
                }
            }
        } else {
            showMyToast("当前网络不稳定,请稍后重试");
            pause();
        }
    }

    public void showMyToast(String str) {

        View layout = null;
        // The toast body follows the night flag. The chosen view replaces the default Toast view,
        // centered on screen.
        if (StyleManager.getInstance().isNightMode()) {
            layout = LayoutInflater.from(context).inflate(R.layout.only_one_tip_dialog_night, (ViewGroup) findViewById(R.id.only_one_tip_layout));
        } else {
            layout = LayoutInflater.from(context).inflate(R.layout.only_one_tip_dialog, (ViewGroup) findViewById(R.id.only_one_tip_layout));
        }

        TextView text = (TextView) layout.findViewById(R.id.tip_one_btn_dialog_msg);
        text.setText(str);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
    private void initDialog() {
        dialog = new LocalDialog(context, R.style.dm_alert_dialog);
        Button left_btn = dialog.getLeft_btn();
        Button right_btn = dialog.getRight_btn();
        dialog.getTitle().setText("当前非WIFI网络,是否继续播放");
        left_btn.setText("继续");
        right_btn.setText("取消");
        // 继续按钮
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
                dialog.dismiss();
            }
        });
        // 取消按钮
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayback();
                dialog.dismiss();
            }
        });
    }
}
