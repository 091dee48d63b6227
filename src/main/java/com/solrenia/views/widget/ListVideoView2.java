/*
 * Wraps a Vitamio VideoView and its MediaController inside a LinearLayout so a list row can play a
 * video inline. init inflates the layout, wires the controller and player listeners, and adds the
 * inflated frame as this layout's child. The public playback methods and the VideoNetState
 * callbacks all forward to that inner VideoView. setVideoPath stores the url for the fullscreen
 * hand-off and starts a load timer that onPrepared stops. The hosting Context must be an Activity,
 * since each constructor casts it.
 */
package com.solrenia.views.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.solrenia.constants.MASBuilder;
import com.solrenia.manager.MediaDownLoadManager;
import com.solrenia.manager.VideoViewManager;
import com.solrenia.utils.MLog;
import com.solrenia.utils.VideoNetState;
import com.solrenia.views.R;
import com.solrenia.views.ui.VideoFullScreenActivity;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

public class ListVideoView2 extends LinearLayout implements VideoNetState.OnVideoClick
{
    private VideoView video;
    private Activity context;
    private VideoNetState netState;
    ProgressBar progressBar;
    private String url;
    private String title;
    /**
     * When true, seek bar changes skip the network-state prompt; it is false by default, so the
     * prompt applies until a caller marks the video as downloaded.
     */
    private boolean isDownload = false;


    public boolean isDownload()
    {
        return isDownload;
    }

    public void setDownload(boolean download)
    {
        isDownload = download;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void start()
    {
        video.start();
    }

    public void pause()
    {
        video.pause();
    }

    public void stopPlayback()
    {
        video.stopPlayback();
    }

    public boolean isPlaying()
    {
        return video.isPlaying();
    }

    public void setVideoPath(String url)
    {
        this.url = url;
        // The raw url is kept in the field for the fullscreen intent, while the player gets the
        // path that MediaDownLoadManager resolves for it under the "video" kind.
        video.setVideoPath(MediaDownLoadManager.getInStance(20).getMediaPath(url,"video"));
        // Starts the VIDEO_LOAD_TIME measurement; onPrepared stops it under the same key, so it
        // spans from setting the path to the player being ready.
        MASBuilder.start("VIDEO_LOAD_TIME");
    }

    public void destory()
    {
        stopPlayback();
    }

    public long getCurrentPosition()
    {
        return video.getCurrentPosition();
    }

    public void seekTo(long pos)
    {
        video.seekTo(pos);
    }

    /**
     * Tags are stored on the inner VideoView rather than on this layout, so setTag and getTag here
     * both address the player.
     */
    @Override
    public void setTag(Object tag)
    {
        video.setTag(tag);
    }

    @Override
    public Object getTag()
    {
        return video.getTag();
    }

    public ListVideoView2(Context context)
    {
        super(context);
        this.context = (Activity) context;
        init();
    }

    public ListVideoView2(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = (Activity) context;
        init();
    }

    public ListVideoView2(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = (Activity) context;
        init();
    }


    private void init()
    {
        netState = new VideoNetState(context, this);
        FrameLayout videoLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.list_video_view_layout2
                , null);
        video = (VideoView) videoLayout.findViewById(R.id.list_video_view);
        progressBar = (ProgressBar) videoLayout.findViewById(R.id.list_video_progress);
        // The inflated frame is the controller's anchor; the controller starts invisible and is
        // first shown once the player is prepared.
        final MediaController controller = new MediaController(context, true, videoLayout);
        controller.setVisibility(View.INVISIBLE);
        controller.setIvAllOnclickListener(new MediaController.IvAllOnclickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, VideoFullScreenActivity.class);
                intent.putExtra("video_url", url);
                intent.putExtra("video_title", title);
                // Position and playing state travel with the url and title so the fullscreen
                // screen can resume from where this view was.
                intent.putExtra("video_pos", getCurrentPosition());
                intent.putExtra("video_state", isPlaying());
                MLog.s("onClick::"+getCurrentPosition());
                context.startActivity(intent);
            }
        });
        controller.setChangeListener(new MediaController.onSeekBarChangeListener()
        {
            @Override
            public void onChange()
            {
                // Only videos not marked as downloaded show the network-state prompt when the user
                // drags the seek bar.
                if (!isDownload) netState.showPlayNetState();
            }
        });
        video.setMediaController(controller);
        video.requestFocus();
        progressBar.setVisibility(View.VISIBLE);
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer)
            {
                if (video != null)
                {
                    // On completion the player rewinds to 0 and stops, then the shared
                    // VideoViewManager is told to stop as well.
                    video.seekTo(0);
                    MLog.s("video::");
                    stopPlayback();
                }
                VideoViewManager.getInstance().stop();
            }
        });
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                MASBuilder.stop("VIDEO_LOAD_TIME");
                mp.setPlaybackSpeed(1.0f);
                // Hiding the spinner here pairs with making it visible in init, so it covers the
                // whole load.
                progressBar.setVisibility(View.GONE);
                controller.show();
                //三秒后隐藏控制栏
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        controller.hide();
                    }
                }, 3000);
            }
        });

        video.setOnErrorListener(new MediaPlayer.OnErrorListener()
        {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra)
            {
                // Errors also stop the shared VideoViewManager; returning false leaves the error
                // unmarked as handled by this listener.
                VideoViewManager.getInstance().stop();
                return false;
            }
        });
        addView(videoLayout);

    }


    /**
     * VideoNetState was given this instance in init, and its callbacks drive playback through the
     * same pause, start and stop wrappers.
     */
    @Override
    public void videoPause()
    {
        pause();
    }

    @Override
    public void videoStart()
    {
        start();
    }

    @Override
    public void videoStop()
    {
        stopPlayback();
    }

}
