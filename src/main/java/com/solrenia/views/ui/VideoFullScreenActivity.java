/*
 * Full-screen video player driven by a Vitamio VideoView and MediaController for a URL, title,
 * start position and initial play state passed in the intent. onResume either loads the path that
 * MediaDownLoadManager resolves for the URL and seeks to the start position, or resumes from the
 * position saved by onPause. onPrepared ends the load timer started in onResume, applies the
 * initial pause state and hides the controller after 3 s. Seek bar changes bring up a
 * network-state prompt unless the video counts as downloaded, and the prompt's choices come back
 * through the OnVideoClick methods; completion leaves through back().
 */
package com.solrenia.views.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dd.music.audio.DDAudioManager;
import com.solrenia.base.App;
import com.solrenia.constants.MASBuilder;
import com.solrenia.manager.MediaDownLoadManager;
import com.solrenia.utils.AnimUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.VideoNetState;
import com.solrenia.views.R;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

public class VideoFullScreenActivity extends BaseActivity implements MediaPlayer.OnPreparedListener, MediaController.OnShownListener,
        MediaController.OnHiddenListener, MediaController.onSeekBarChangeListener, MediaPlayer.OnCompletionListener, VideoNetState.OnVideoClick {
    public static final String TAG = "VideoPlayer";
    private String videoUrl1;
    private ProgressBar pb;
    private TextView tv_title;
    private LinearLayout titlebar;
    private ImageView back;
    private VideoView mVideoView;
    private MediaController mMediaController;
    private String title;
    private VideoNetState videoNetState;
    /**
     * Position saved in onPause; -1 means none, so onResume loads the video from scratch.
     */
    private int mPositionWhenPaused = -1;
    /**
     * Play state passed in by the caller; false makes onPrepared pause right after loading.
     */
    private boolean isPlaying = true;
    /**
     * Start position from the intent; only values above 0 cause a seek on first load.
     */
    private long pos = 0;
    /**
     * Whether the manager reports this URL as a downloaded video; downloaded videos skip the
     * network prompt.
     */
    boolean isDoownLoad = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_detail);

        videoUrl1 = getIntent().getStringExtra("video_url");
        title = getIntent().getStringExtra("video_title");
        pos = getIntent().getLongExtra("video_pos", 0);
        isPlaying = getIntent().getBooleanExtra("video_state", true);
        titlebar = (LinearLayout) findViewById(R.id.titlebar);
        back = (ImageView) findViewById(R.id.back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        mVideoView = (VideoView) findViewById(R.id.video_view);
        pb = (ProgressBar) findViewById(R.id.video_progress_bar);

        tv_title.setText(title);
        if (DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
            DDAudioManager.getInstance(App.getInstance()).pause();
        }
        mMediaController = new MediaController(this);
        mMediaController.setOnShownListener(this);
        mMediaController.setOnHiddenListener(this);
        mMediaController.setChangeListener(this);

        mMediaController.setAnimationStyle(R.style.video_anim);
        mMediaController.setFull(true);
        mVideoView.setMediaController(mMediaController);
        mVideoView.setOnPreparedListener(this);

        mVideoView.setOnCompletionListener(this);

        videoNetState = new VideoNetState(this, this);

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                back();
            }
        });
        // Queried once here, so the result holds for the whole life of the activity.
        isDoownLoad = MediaDownLoadManager.getInStance(20).isDownLoad(videoUrl1,
                "video");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        if (mVideoView != null) {
            // Saves the position as an int so that onResume can seek back to it; values above
            // Integer.MAX_VALUE wrap.
            mPositionWhenPaused = (int) mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // With an empty URL nothing is loaded or resumed.
        if (!CheckUtils.isEmptyStr(videoUrl1)) {
            if (mPositionWhenPaused >= 0) {
                if (mVideoView != null) {
                    mVideoView.seekTo(mPositionWhenPaused);
                    mVideoView.start();
                }
                // Clearing the saved position marks it used; the next onPause records a new one.
                mPositionWhenPaused = -1;
            } else {
                if (mVideoView != null) {
                    // Loads the path that MediaDownLoadManager gives for this URL as a video.
                    mVideoView.setVideoPath(MediaDownLoadManager.getInStance(20)
                            .getMediaPath(videoUrl1, "video"));
                    mVideoView.requestFocus();
                }
                if (pos > 0) {
                    if (mVideoView != null) {
                        mVideoView.seekTo(pos);
                    }
                }
                MLog.s("onResume::pos" + pos);
                // Timer label paired with MASBuilder.stop in onPrepared, measuring time from load
                // to ready.
                MASBuilder.start("VIDEO_LOAD_TIME");
            }
        }
        super.onResume();
    }

    @Override
    public void back() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
        super.back();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    public boolean onError(MediaPlayer player, int arg1, int arg2) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        MASBuilder.stop("VIDEO_LOAD_TIME");
        MLog.s("视频缓冲完成");
        // Playback runs at normal speed.
        mp.setPlaybackSpeed(1.0f);
        MLog.s("isPlaying:" + isPlaying);
        if (!isPlaying) {
            if (mVideoView != null) {
                mVideoView.pause();
            }
        }
        // The controller hides itself 3000 ms after the video is ready.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mMediaController != null) {
                    mMediaController.hide();
                }
            }
        }, 3000);
        pb.setVisibility(View.GONE);
    }

    @Override
    public void onHidden() {

    }

    @Override
    public void onShown() {

    }

    @Override
    public void onChange() {
        if (!isDoownLoad) {
            videoNetState.showPlayNetState();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        back();
    }

    /**
     * videoPause, videoStart and videoStop are the choices that come back from the network-state
     * prompt; stop leaves the screen.
     */
    @Override
    public void videoPause() {
        mVideoView.pause();
    }

    @Override
    public void videoStart() {
        mVideoView.start();
    }

    @Override
    public void videoStop() {
        back();
    }

    @Override
    public void onHiddenAnim() {
        MLog.s("video:onHiddenAnim");
        AnimUtils.hideVideoTitleBar(titlebar, this);
    }

    @Override
    public void onShowAnim() {
        AnimUtils.showVideoTitleBar(titlebar);
    }

}
