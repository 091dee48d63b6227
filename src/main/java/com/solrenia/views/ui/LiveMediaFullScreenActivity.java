/*
 * Plays one video full screen in a VideoView from the URL and title passed in the launching
 * intent. It pauses the shared DDAudioManager player before starting, so the two cannot play
 * together. The player's prepared, completion and error callbacks route back into this activity.
 * Tapping the video toggles the control bar and title bar, and after playback starts a delayed
 * task hides them. Finishing playback, an error and the back arrow all end in back(), which pauses
 * the video before handing over to the base class.
 */
package com.solrenia.views.ui;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.dd.music.audio.DDAudioManager;
import com.solrenia.base.App;
import com.solrenia.utils.CheckUtils;
import com.solrenia.views.R;

public class LiveMediaFullScreenActivity extends BaseActivity implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    public static final String TAG = "VideoPlayer";

    private ImageView back;

    private String videoUrl1;
    private String title;
    /**
     * Read from the intent's "video_state" extra, defaulting to true when the extra is absent.
     */
    private boolean isPlaying = true;

    private RelativeLayout centerLayout, bottomLayout;
    private LinearLayout titlebar;
    private VideoView mVideoView;
    private ProgressBar pb;
    private TextView tv_title;
    private ImageButton  pause;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // 自动全屏
        setContentView(R.layout.live_media_detail);

        videoUrl1 = getIntent().getStringExtra("video_url");
        title = getIntent().getStringExtra("video_title");
        isPlaying = getIntent().getBooleanExtra("video_state", true);

        titlebar = (LinearLayout) findViewById(R.id.titlebar);
        back = (ImageView) findViewById(R.id.back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        mVideoView = (VideoView) findViewById(R.id.live_video_view);
        pb = (ProgressBar) findViewById(R.id.live_video_progress);

        centerLayout = (RelativeLayout) findViewById(R.id.live_media_layout);
        bottomLayout = (RelativeLayout) findViewById(R.id.live_video_bottom);
        pause = (ImageButton) findViewById(R.id.live_video_pause);

        tv_title.setText(title);

        // 避免两个地方同时播放
        if (DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
            DDAudioManager.getInstance(App.getInstance()).pause();
        }

        mVideoView.requestFocus();
        // The listeners are set before start() so that onPrepared fires once the stream is ready.
        mVideoView.setVideoPath(videoUrl1);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.start();

        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                back();
            }
        });
        // A tap anywhere on the video area toggles the bar visibility through bottomStatus().
        centerLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                bottomStatus();

            }
        });
        pause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Toggles the player, then asks it again whether it is playing, so the icon
                // follows the player's real state rather than the intended one.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                } else {
                    mVideoView.start();
                }

                if (mVideoView.isPlaying()) {
                    pause.setImageResource(R.drawable.mediacontroller_pause);
                } else {
                    pause.setImageResource(R.drawable.mediacontroller_play);
                }
            }
        });
    }



    @Override
    public void onStart() {
        super.onStart();
        // Playback resumes only when an intent URL was given; with no URL there is nothing to
        // restart.
        if (CheckUtils.isNoEmptyStr(videoUrl1)) {
            mVideoView.start();
        }
    }

    @Override
    public void onPause() {
        // Pausing before super.onPause keeps audio from running while the activity is in the
        // background.
        mVideoView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {

        if (!CheckUtils.isEmptyStr(videoUrl1)) {
            mVideoView.start();
        }
        super.onResume();
    }

    @Override
    public void back() {
        // Pauses first so no sound continues while the base class closes the screen.
        mVideoView.pause();
        super.back();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!CheckUtils.isEmptyStr(videoUrl1)) {

            mVideoView.start();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
        // On failure the spinner is hidden, the play icon is shown, and the screen closes through
        // videoStop().
        pb.setVisibility(View.GONE);
        pause.setImageResource(R.drawable.mediacontroller_play);
        videoStop();
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer arg0) {
        // The first frame is ready, so the pause icon, the spinner removal and the delayed
        // auto-hide are applied now.
        pause.setImageResource(R.drawable.mediacontroller_pause);
        hideBottom(); // 开始播放后3秒后隐藏控制栏
        pb.setVisibility(View.GONE);
    }

    /**
     * Posts a task that runs 3000 ms later on the calling thread's looper and hides both bars if
     * they are still visible.
     */
    public void hideBottom() {

        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (bottomLayout.getVisibility() == View.VISIBLE) {
                    bottomLayout.setVisibility(View.INVISIBLE);
                }
                if (titlebar.getVisibility() == View.VISIBLE) {
                    titlebar.setVisibility(View.INVISIBLE);
                }
            }
        }, 3000);
    }

    private void bottomStatus() { // 控制底部状态栏的出现和消失
        // Each bar is toggled on its own current visibility. The bottom bar switches to INVISIBLE,
        // while the title bar switches to GONE. Only showing the bottom bar schedules the 3-second
        // auto-hide.
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            bottomLayout.setVisibility(View.INVISIBLE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            hideBottom(); // 3秒后隐藏控制栏
        }
        if (titlebar.getVisibility() == View.VISIBLE) {
            titlebar.setVisibility(View.GONE);
        } else {
            titlebar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        // Leaves the screen as soon as the video reaches its end.
        back();
    }

    public void videoPause() {
        mVideoView.pause();
    }

    public void videoStart() {
        mVideoView.start();
    }

    public void videoStop() {
        back();
    }

}
