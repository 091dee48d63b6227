/*
 * Plays a url in a platform VideoView with its own overlay: a center area that toggles a bottom
 * bar, a play/pause button and a fullscreen button. setUrlPath loads and starts the url and pauses
 * any audio playing through DDAudioManager. The stopped flag records that stopPlayback has run, so
 * start reloads the URI before playing again; completion and error both go through stop. The
 * bottom bar hides 3000 ms after it is shown or after the player is prepared.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.dd.music.audio.DDAudioManager;
import com.solrenia.base.App;
import com.solrenia.utils.CheckUtils;
import com.solrenia.views.R;
import com.solrenia.views.ui.LiveMediaFullScreenActivity;

//直播视频播放控件
public class LiveMediaView extends FrameLayout
{
    private VideoView video;
    private ProgressBar progressBar;
    private String urlPath;
    private String title;
    private Context context;
    private RelativeLayout bottomLayout;
    private RelativeLayout centerLayout;
    private ImageView playAll;
    private ImageButton pause;
    /**
     * True after stop(); start() then calls setVideoURI again, because stopPlayback releases the
     * player and calling start alone would not replay.
     */
    private boolean stopped;


    public LiveMediaView(Context context)
    {
        super(context);
        this.context = context;
        init();
    }

    public LiveMediaView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LiveMediaView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }


    private void init()
    {
        FrameLayout videoLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.live_media_layout,
                null);
        centerLayout = (RelativeLayout) videoLayout.findViewById(R.id.live_media_layout);
        video = (VideoView) videoLayout.findViewById(R.id.live_video_view);
        progressBar = (ProgressBar) videoLayout.findViewById(R.id.live_video_progress);
        bottomLayout = (RelativeLayout) videoLayout.findViewById(R.id.live_video_bottom);
        playAll = (ImageView) videoLayout.findViewById(R.id.live_video_play_all);
        pause = (ImageButton)videoLayout.findViewById(R.id.live_video_pause);
        video.requestFocus();
        // The spinner stays visible until onPrepared or onError hides it.
        progressBar.setVisibility(View.VISIBLE);
        centerLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                bottomStatus();
            }
        });
        playAll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(context,LiveMediaFullScreenActivity.class);
                intent.putExtra("video_url", urlPath);
                intent.putExtra("video_title", title);
                // Only url, title and playing state are passed; no playback position is sent to
                // the fullscreen screen.
                intent.putExtra("video_state", isPlaying());
                context.startActivity(intent);
            }
        });
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {

            @Override
            public void onCompletion(MediaPlayer arg0)
            {
                // Completion goes through stop so the stopped flag is set and the next start
                // reloads the URI.
                LiveMediaView.this.stop();
            }
        });
        video.setOnErrorListener(new MediaPlayer.OnErrorListener()
        {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra)
            {
                progressBar.setVisibility(View.GONE);
                // Shows the play icon so the user can retry; stop sets the flag that makes the
                // retry reload the URI.
                pause.setImageResource(R.drawable.mediacontroller_play);
                stop();
                // Returning true marks the error handled, so the platform shows no error dialog
                // and does not call the completion listener.
                return true;
            }
        });

        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer arg0)
            {
                progressBar.setVisibility(View.GONE);
                // The pause and fullscreen buttons become visible only once the player is
                // prepared.
                pause.setVisibility(View.VISIBLE);
                playAll.setVisibility(View.VISIBLE);
                pause.setImageResource(R.drawable.mediacontroller_pause);
                hideBottom();
            }
        });
        pause.requestFocus();
        pause.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Toggles playback: pauses if playing, otherwise starts only when a url is set, so
                // an empty url leaves the player as it is.
                if (video.isPlaying())
                {
                    video.pause();
                } else
                {
                    if (CheckUtils.isNoEmptyStr(urlPath))
                    {
                        start();
                    }
                }
                // The icon follows isPlaying as read after the toggle, so it shows pause while
                // playing and play otherwise.
                if (video.isPlaying())
                {
                    pause.setImageResource(R.drawable.mediacontroller_pause);
                } else
                {
                    pause.setImageResource(R.drawable.mediacontroller_play);
                }
            }
        });
        addView(videoLayout);
    }

    public void setUrlPath(String urlPath, String title)
    {
        this.urlPath = urlPath;
        this.title = title;
        // An empty url skips loading and starting but still stores both fields.
        if (CheckUtils.isNoEmptyStr(urlPath))
        {
            video.setVideoURI(Uri.parse(urlPath));
            // Clearing stopped here keeps start from setting the same URI a second time.
            stopped = false;
            start();
        }
        // Runs whether or not the url was empty, so any audio playback pauses as soon as this view
        // is given a source.
        if (DDAudioManager.getInstance(App.getInstance()).isPlaying())
        {
            DDAudioManager.getInstance(App.getInstance()).pause();
        }
    }


    public void bottomStatus()
    {
        // A tap on the center area hides a visible bar at once; showing it also schedules the 3000
        // ms auto-hide.
        if (bottomLayout.getVisibility() == View.VISIBLE)
        {
            bottomLayout.setVisibility(View.INVISIBLE);
        } else
        {
            bottomLayout.setVisibility(View.VISIBLE);
            hideBottom();
        }
    }

    public void hideBottom()
    {
        // Each call posts a new delayed hide; the runnable checks visibility first, so it does
        // nothing if the bar is already hidden.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (bottomLayout.getVisibility() == View.VISIBLE)
                {
                    bottomLayout.setVisibility(View.INVISIBLE);
                }
            }
        }, 3000);
    }

    public boolean isPlaying()
    {
        return video != null ? video.isPlaying() : false;
    }

    public void start()
    {
        // Does nothing when video is null or the url is empty.
        if (video != null)
        {
            if (CheckUtils.isNoEmptyStr(urlPath))
            {
                if (stopped)
                {
                    video.setVideoURI(Uri.parse(urlPath));
                    stopped = false;
                }
                video.start();
            }
        }
    }

    public void pause()
    {
        if (video != null)
        {
            video.pause();
        }
    }

    public void stop()
    {
        if (video != null)
        {
            video.stopPlayback();
            stopped = true;
        }
    }

}
