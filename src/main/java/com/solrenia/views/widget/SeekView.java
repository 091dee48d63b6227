/*
 * Shows a playback bar with the current track name and progress, and on tap jumps to that track's
 * detail page. Attaching to a window registers a Handler with DDAudioTimer and a broadcast
 * receiver for "com.dd.music.receiver". If canVisible is true, it also runs onResume to decide
 * visibility. Detaching removes both. Timer messages with what 256 redraw the progress. Player
 * broadcasts update the name or hide the bar. currentMusic is shared by the receiver, the refresh,
 * the tap handler and onResume, and each of them may replace or read it.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.music.audio.DDAudioManager;
import com.dd.music.audio.DDAudioTimer;
import com.dd.music.audio.DDSingleAudioBroadCastReceiver;
import com.dd.music.entry.Music;
import com.solrenia.audio.UIHelper;
import com.solrenia.base.App;
import com.solrenia.entry.TopChannel;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.channel.CityChannelDataUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;
import com.solrenia.views.listener.DetailsDispatcher;
import com.solrenia.views.ui.HomeActivity;

import java.util.HashMap;

/**
 * 继承 RelativeLayout
 */
public class SeekView extends RelativeLayout implements UIHelper, View.OnClickListener {
    private View view;
    private ProgressBar bar_progress;
    private TextView tv_summary;
    private TextView tv_1;
    private Context context;
    private Mp3Reciever receiver;
    private Music currentMusic;
    /**
     * Controls only whether attaching triggers onResume, so it has to be set before the view is
     * attached to take effect.
     */
    private boolean canVisible = true;
    private ImageView iv_close;

    private Handler mHandler;

    public SeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Changing this after attachment has no effect until the next attach.
     */
    public void setCanVisible(boolean canVisible) {
        this.canVisible = canVisible;
    }

    /**
     * Receives player broadcasts on the main thread and keeps the track label and visibility in
     * step with playback.
     */
    private class Mp3Reciever extends DDSingleAudioBroadCastReceiver {

        @Override
        public void onPlay(int index, Music music) {
            MLog.i("onPlay1111");
            if (music != null) {
                // Only onPlay replaces currentMusic. onResume below updates the label but leaves
                // the stored track unchanged.
                currentMusic = music;
                tv_summary.setText("" + music.getMusicName());
            }

        }

        @Override
        public void onStop(int index, Music music) {

            // Stop hides the bar only when a current top channel exists. With none, the bar stays
            // visible.
            TopChannel topChannel = CityChannelDataUtils.getInstance().getCurrentTopChannel();
            if (topChannel != null) {
                SeekView.this.setVisibility(View.GONE);
            }

        }

        @Override
        public void onResume(int index, Music music) {
            if (music != null) {
                tv_summary.setText("" + music.getMusicName());
            }
        }

        @Override
        public void showNotify(boolean showNoti) {
            MLog.i("showNotify showNotiy=" + showNoti);
            // A showNotify value of false hides the bar. True does nothing here, and a later
            // onResume decides whether the bar reappears.
            if (!showNoti) {
                //如果不能显示
                hide();
            }
        }

        @Override
        public void onComplete(int index, Music music) {
            TopChannel topChannel = CityChannelDataUtils.getInstance().getCurrentTopChannel();
            if (topChannel != null) {
                SeekView.this.setVisibility(View.GONE);
            }
        }

        @Override
        public void onNext(int index, Music music, boolean isManual) {
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach builds a new Handler. The receiver object is created once and reused across
        // detach and reattach.
        initHandler();
        if (receiver == null) {
            receiver = new Mp3Reciever();
        }
        IntentFilter intentFilter = new IntentFilter("com.dd.music.receiver");
        // This registration is balanced by unregisterReceiver in onDetachedFromWindow, which keeps
        // the receiver reference for the next attach.
        context.registerReceiver(receiver, intentFilter);
        if (canVisible) {
            this.onResume();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeHandler();
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }

    }

    private void init() {
        // The layout is inflated with a null root and styled before addView, so it appears already
        // themed.
        view = LayoutInflater.from(context).inflate(R.layout.layout_listen_seekingbar, null);
        bar_progress = (ProgressBar) view.findViewById(R.id.bar_progress);
        tv_summary = (TextView) view.findViewById(R.id.tv_summary);
        tv_1 = (TextView) view.findViewById(R.id.tv_1);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        setSeekView();
        addView(view);
        setOnClickListener(this);

        iv_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticUtils.setClickDb("AUDIO_STATUS_CLOSE_BTN");
                // Close pauses playback and clears the list without hiding the bar directly.
                // Hiding follows from the player's broadcasts or from the next onResume.
                DDAudioManager.getInstance(App.getInstance()).pause();
                DDAudioManager.getInstance(App.getInstance()).cleanList();
            }
        });
    }

    private void initHandler() {
        // The no-argument Handler binds to the looper of the thread that attaches the view,
        // normally the main thread, so refreshSeekbar can touch views.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 256) {
                    refreshSeekbar();
                }
            }
        };
        // The timer delivers what 256 to every registered handler. refreshSeekbar runs for those
        // messages only, and all others are ignored.
        DDAudioTimer.getInstance().putHandler(mHandler);
    }

    private void removeHandler() {
        DDAudioTimer.getInstance().removeHandler(mHandler);
        // The reference is dropped so the next attach registers a fresh handler.
        mHandler = null;
    }

    private void refreshSeekbar() {
        int seeking_position = DDAudioManager.getInstance(App.getInstance()).getSeekingPosition();
        int seeking_max = DDAudioManager.getInstance(App.getInstance()).getSeekingDurtion();
        // Max is set before progress because ProgressBar clamps progress to the current max. For
        // example, with an old max of 100 and a new position of 150, setting progress first would
        // store 100.
        bar_progress.setMax(seeking_max);
        bar_progress.setProgress(seeking_position);
        // Fills an empty label from currentMusic. If currentMusic is null, the exception is
        // swallowed and the label stays empty until the next play or resume broadcast.
        if (TextUtils.isEmpty(tv_summary.getText())) {
            try {
                tv_summary.setText("" + currentMusic.getMusicName());
            } catch (Exception e) {
            }

        }
    }

    public void hide() {
        this.setVisibility(View.GONE);
    }

    public View getView() {
        return view;
    }

    @Override
    public void onClick(View arg0) {
        try {
            // A tap with no known track does nothing. Otherwise the tag id, link, type and name go
            // to DetailsDispatcher, and the link is also passed as "newsLink" in the extra map.
            if (currentMusic != null) {
                MLog.i("seekView currentMusic=" + currentMusic);
                HashMap<String, String> extra = new HashMap<String, String>();
                extra.put("newsLink", currentMusic.getNewsLink());
                DetailsDispatcher.doJump(context, currentMusic.getNewsTagId(), currentMusic.getNewsLink(),
                        currentMusic.getNewsType(), currentMusic.getMusicName(), extra);
            }
        } catch (Exception e) {
        }
    }

    public void setSeekView() {
        StyleManager.getInstance().setBackgound(view);
        // Because this is public, it can be called again to re-theme after a mode change. The
        // guard skips recoloring when a view lookup came back null.
        if (bar_progress != null && tv_1 != null && tv_summary != null) {
            if (StyleManager.getInstance().isNightMode()) {
                bar_progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_color_night));
                tv_1.setTextColor(App.getInstance().getResources().getColor(R.color.night_item_title_text_color));
                tv_summary.setTextColor(App.getInstance().getResources().getColor(R.color.night_item_title_text_color));
                iv_close.setImageResource(R.drawable.icon_seek_close_night);
                Drawable drawable = App.getInstance().getResources().getDrawable(R.drawable.listen_icon_night);
                // setCompoundDrawables draws using the drawable's own bounds, so they are set to
                // the minimum size first, or the icon would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_1.setCompoundDrawables(drawable, null, null, null);

            }
            else {
                bar_progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_color));
                tv_1.setTextColor(App.getInstance().getResources().getColor(R.color.default_text));
                tv_summary.setTextColor(App.getInstance().getResources().getColor(R.color.default_text));
                iv_close.setImageResource(R.drawable.icon_seek_close);
                Drawable drawable = App.getInstance().getResources().getDrawable(R.drawable.listen_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_1.setCompoundDrawables(drawable, null, null, null);

            }
        }
    }

    @Override
    public void onResume() {
        // Refreshes currentMusic from the player at once, while the visibility choice waits 300 ms
        // on a new Handler bound to the calling thread.
        currentMusic = DDAudioManager.getInstance(App.getInstance()).getCurrentMusic();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If HomeActivity.isPause is true, the bar is visible exactly when audio is
                // playing. Otherwise it is visible only when audio is playing and no DonutProgress
                // is alive. For example, playing with a live DonutProgress gives GONE, and playing
                // without one gives VISIBLE.
                if (HomeActivity.isPause) {
                    if (DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
                        SeekView.this.setVisibility(View.VISIBLE);

                    }
                    else {
                        SeekView.this.setVisibility(View.GONE);
                    }
                }
                else {
                    if (DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
                        if (DonutProgress.hasAlive()) {
                            SeekView.this.setVisibility(View.GONE);
                        }
                        else {
                            SeekView.this.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        SeekView.this.setVisibility(View.GONE);
                    }
                }
            }
        }, 300);
    }
}
