package com.solrenia.views.widget;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.music.audio.DDAudioManager;
import com.dd.music.audio.DDAudioTimer;
import com.dd.music.audio.DDSingleAudioBroadCastReceiver;
import com.dd.music.audio.interfaces.AudioStateChangeListener;
import com.dd.music.entry.Music;
import com.solrenia.base.App;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.MLog;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.utils.TimeUtils;
import com.solrenia.views.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 音频播放View的抽象
 */
public abstract class AudioView extends RelativeLayout implements
        AudioStateChangeListener {
    private ImageView btn_previous;// 上一首
    private ImageView btn_next;// 下一首
    private ImageView btn_more;// 更多
    private ImageView btn_back;// 返回

    private CheckBox cb_playOrStop;// 播放/暂停
    private CheckBox cb_goAhead;// 是否连续播放

    private TextView tv_time;// 时间
    private ShareButton btn_share;// 分享

    private SeekBar seek_bar;// 进度
    private View view;// 最外层view
    private LayoutInflater inflater;
    private Context context;

    public static boolean isContinious = true;

    public static final long INTERVAL_TIME = 100L;

    private Music previousMusic, nextMusic;

    private OnPlayListener onPlayListener;
    private OnStopListener onStopListener;

    private OnResumeListener onResumeListener;

    private OnCompleteListener onCompleteListener;

    private OnContinueListener onContinueListener;

    private OnNextListener onNextListener;

    private String intentMusicId;

    public ForegroundColorSpan spanSelected, spanUnSelected;
    private int colorSelected, colorUnSelected;

    protected CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            if (!isDuringTime()) {
                if (isChecked) {
                    DDAudioManager.getInstance(App.getInstance()).pause();
                } else {

                    DDAudioManager.getInstance(App.getInstance()).playByPosition(
                            DDAudioManager.getInstance(App.getInstance())
                                    .getCurrentMusicPosition());
                }
            }
        }
    };

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        inflater = LayoutInflater.from(context);
        findViews();
        refreshView();
        init();

        if (isAutoPlay) {
        }
    }

    private boolean isAutoPlay = true;
    private boolean hideBtnNextOrPreviousWhileNotEnable = false;

    public boolean isHideBtnNextOrPreviousWhileNotEnable() {
        return hideBtnNextOrPreviousWhileNotEnable;
    }

    public void setHideBtnNextOrPreviousWhileNotEnable(
            boolean hideBtnNextOrPreviousWhileNotEnable) {
        this.hideBtnNextOrPreviousWhileNotEnable = hideBtnNextOrPreviousWhileNotEnable;
    }

    public void setAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;

    }

    public void setIntentMusicId(String intentMusicId) {
        this.intentMusicId = intentMusicId;
    }

    public void setOnPlayListener(OnPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
    }

    public void setOnStopListener(OnStopListener onStopListener) {
        this.onStopListener = onStopListener;
    }

    public void setOnResumeListener(OnResumeListener onResumeListener) {
        this.onResumeListener = onResumeListener;
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    public void setOnContinueListener(OnContinueListener onContinueListener) {
        this.onContinueListener = onContinueListener;

    }

    public void setOnNextListener(OnNextListener onNextListener) {
        this.onNextListener = onNextListener;

    }

    public void setMyOnCheckedChangeListener(
            CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    public void setOnPreviousClickListener(View.OnClickListener onPreviousClickListener) {
        this.onPreviousClickListener = onPreviousClickListener;
    }

    public void setOnNextClickListener(View.OnClickListener onNextClickListener) {
        this.onNextClickListener = onNextClickListener;
    }

    public void setCheckedForUI(boolean isChecked) {
        cb_playOrStop.setOnCheckedChangeListener(null);
        cb_playOrStop.setChecked(isChecked);
        cb_playOrStop.setOnCheckedChangeListener(checkedChangeListener);
    }

    private DDSingleAudioBroadCastReceiver receiver;

    private void registerReceiver() {
        receiver = new DDSingleAudioBroadCastReceiver() {

            @Override
            public void onStop(int position, Music currentMusic) {
                AudioView.this.onStop(position, currentMusic);
            }

            @Override
            public void onResume(int position, Music currentMusic) {
                AudioView.this.onResume(position, currentMusic);
            }

            @Override
            public void onPlay(int position, Music currentMusic) {
                AudioView.this.onPlay(position, currentMusic);
            }

            @Override
            public void onNext(int position, Music currentMusic,
                               boolean isWithPlay) {
                AudioView.this.onNext(position, currentMusic, isWithPlay);
            }

            @Override
            public void onComplete(int position, Music currentMusic) {
                AudioView.this.onComplete(position, currentMusic);
            }

            @Override
            public void showNotify(boolean flag) {

            }

        };
        IntentFilter intentFilter = new IntentFilter(
                "com.dd.music.receiver");
        if (context != null)
            context.registerReceiver(receiver, intentFilter);
    }

    private void unregisterReceiver() {
        if (context != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        registerReceiver();
        DDAudioTimer.getInstance().putHandler(mHandler);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterReceiver();
        DDAudioTimer.getInstance().removeHandler(mHandler);
    }

    private void init() {
        if (StyleManager.getInstance().isNightMode()) {
            colorSelected = context.getResources().getColor(
                    R.color.night_red);
            colorUnSelected = context.getResources().getColor(
                    R.color.night_item_commentnum_color);
        } else {
            colorSelected = context.getResources().getColor(
                    R.color.listen_color_current_time);
            colorUnSelected = context.getResources().getColor(
                    R.color.listen_color_all_time);
        }
        spanSelected = new ForegroundColorSpan(colorSelected);
        spanUnSelected = new ForegroundColorSpan(colorUnSelected);

    }

    private void goNext() {
        DDAudioManager.getInstance(App.getInstance()).next(true);
    }

    private void goPrevious() {
        DDAudioManager.getInstance(App.getInstance()).previous();
    }

    private boolean isTracking = false;
    private boolean isDuringTime = false;

    private void findViews() {

        view = onFindBackground(inflater);

        cb_playOrStop = onFindCb_playOrStop(view);

        cb_goAhead = onFindCb_goAhead(view);

        btn_previous = onFindBtn_previous(view);
        btn_next = onFindBtn_next(view);

        btn_more = onFindBtn_more(view);
        btn_back = onFindBtn_back(view);

        tv_time = onFindTv_time(view);
        seek_bar = onFindSeekBar(view);
        btn_share = onFindBtn_share(view);

        addView(view);

    }

    private void refreshView() {

        if (cb_playOrStop != null)
            cb_playOrStop.setOnCheckedChangeListener(null);
        if (cb_goAhead != null)
            cb_goAhead.setOnCheckedChangeListener(null);
        if (btn_next != null) {
            btn_next.setEnabled(true);
            btn_next.setClickable(true);
            btn_next.setVisibility(VISIBLE);
        }

        if (btn_previous != null) {
            previousMusic = DDAudioManager.getInstance(App.getInstance())
                    .getPrevoiusMusic();

            if (previousMusic == null) {
                btn_previous.setEnabled(false);
                btn_previous.setClickable(false);

                if (hideBtnNextOrPreviousWhileNotEnable)
                    btn_previous.setVisibility(View.INVISIBLE);

            } else {
                btn_previous.setEnabled(true);
                btn_previous.setClickable(true);

                btn_previous.setVisibility(VISIBLE);

            }
        }

        setListener();

    }

    private boolean isCurrentPlayingId() {
        return (DDAudioManager.getInstance(App.getInstance())
                .getCurrentMusicId() != null)
                && DDAudioManager.getInstance(App.getInstance()).isPlaying()
                && (DDAudioManager.getInstance(App.getInstance())
                .getCurrentMusicId().equals(intentMusicId));
    }

    OnClickListener onNextClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            goNext();
        }
    };
    OnClickListener onPreviousClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            goPrevious();
        }
    };

    private void setListener() {
        if (cb_playOrStop != null) {

            cb_playOrStop.setOnCheckedChangeListener(checkedChangeListener);
        }

        if (seek_bar != null)
            seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                    isTracking = false;
                    if (!isDuringTime()) {
                        DDAudioManager.getInstance(App.getInstance()).seekTo(
                                mProgress);
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    isTracking = true;

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    mProgress = progress;

                }
            });

        if (cb_goAhead != null)
            cb_goAhead
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {

                            if (isChecked) {
                                StatisticUtils.setClickDb("AUDIO_SUBJECT_CONTINUE_BTN");

                                Toast.makeText(context, "连续播放", Toast.LENGTH_SHORT)
                                        .show();
                                DDAudioManager.getInstance(App.getInstance()).SetGoAhead(true);
                            } else {
                                StatisticUtils.setClickDb("AUDIO_SUBJECT_NOT_CONTINUE_BTN");

                                DDAudioManager.getInstance(App.getInstance()).SetGoAhead(false);
                                Toast.makeText(context, "取消连续播放",
                                        Toast.LENGTH_SHORT).show();
                            }

                            if (onContinueListener != null)
                                onContinueListener.onContinue(isChecked);

                        }
                    });

        if (btn_next != null && onNextClickListener != null) {

            btn_next.setOnClickListener(onNextClickListener);
        }

        if (btn_previous != null && onPreviousClickListener != null) {

            btn_previous.setOnClickListener(onPreviousClickListener);
        }

    }

    private int mProgress;

    @Override
    public void onPlay(int position, Music currentMusic) {
        refreshView();
        if (cb_playOrStop != null) {
            cb_playOrStop.setOnCheckedChangeListener(null);
            cb_playOrStop.setChecked(false);
            cb_playOrStop.setOnCheckedChangeListener(checkedChangeListener);
        }

        if (onPlayListener != null)
            onPlayListener.onPlay(position, currentMusic);

    }

    @Override
    public void onResume(int position, Music currentMusic) {
        refreshView();
        if (cb_playOrStop != null) {
            cb_playOrStop.setOnCheckedChangeListener(null);
            cb_playOrStop.setChecked(false);
            cb_playOrStop.setOnCheckedChangeListener(checkedChangeListener);
        }

        if (onResumeListener != null)
            onResumeListener.onResume(position, currentMusic);
    }

    @Override
    public void onStop(int position, Music currentMusic) {
        refreshView();
        if (cb_playOrStop != null) {
            cb_playOrStop.setOnCheckedChangeListener(null);
            cb_playOrStop.setChecked(true);

            cb_playOrStop.setOnCheckedChangeListener(checkedChangeListener);
        }

        if (onStopListener != null)
            onStopListener.onStop(position, currentMusic);
    }

    @Override
    public void onComplete(int position, Music currentMusic) {
        refreshView();
        CompleteRunnable completeRunnable = new CompleteRunnable(position);
        Handler handler = new Handler();
        handler.postDelayed(completeRunnable, 300);

        if (onCompleteListener != null)
            onCompleteListener.onComplete(position, currentMusic);

    }

    @Override
    public void onNext(int position, Music currentMusic, boolean isManual) {
        if (onNextListener != null) {
            onNextListener.onNext(position, currentMusic, isManual);
        }

    }


    private class CompleteRunnable implements Runnable {

        public CompleteRunnable(int position) {
        }

        @Override
        public void run() {
            if (seek_bar != null)
                seek_bar.setProgress(0);
            if (cb_playOrStop != null) {
                cb_playOrStop.setOnCheckedChangeListener(null);
                cb_playOrStop.setChecked(true);
                cb_playOrStop.setOnCheckedChangeListener(checkedChangeListener);
            }

            if (tv_time != null && !(AudioView.this instanceof AudioPlayerView2))
                tv_time.setText("");

        }

    }

    private void refreshSeekbar() {
        int seeking_position = DDAudioManager.getInstance(App.getInstance())
                .getSeekingPosition();
        int seeking_max = DDAudioManager.getInstance(App.getInstance())
                .getSeekingDurtion();

        MLog.s("refreshSeekbar:seeking_max" + seeking_max);

        if (tv_time != null) {

            SpannableString ss = new SpannableString(TimeUtils
                    .toTime(seeking_position)
                    + "/"
                    + TimeUtils.toTime(seeking_max));
            if (!TextUtils.isEmpty(ss)) {
                if (spanSelected != null && !(this instanceof AudioSubjectView))
                    ss.setSpan(spanSelected, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (spanUnSelected != null && !(this instanceof AudioSubjectView))
                    ss.setSpan(spanUnSelected, 5, 11,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tv_time.setVisibility(VISIBLE);
                tv_time.setText(ss);

            }
        }

        if (seek_bar != null && !isTracking) {

            seek_bar.setProgress(seeking_position);
            seek_bar.setMax(seeking_max);

        }

    }

    private class ExecuteTimerTask extends TimerTask {

        @Override
        public void run() {

            isDuringTime = false;

        }
    }

    private Timer timer;

    private boolean isDuringTime() {
        if (!isDuringTime) {
            isDuringTime = true;

            timer = new Timer();
            timer.schedule(new ExecuteTimerTask(), INTERVAL_TIME);

            return false;
        } else {
            return true;
        }
    }

    public boolean ignoreMessage = false;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 256:
                    if (!ignoreMessage)
                        refreshSeekbar();
                    break;
            }

        }
    };

    public ImageView getBtn_back() {
        return btn_back;
    }

    public ImageView getBtn_more() {
        return btn_more;
    }

    public ShareButton getBtn_share() {
        return btn_share;
    }

    public void setIgnoreMessage(boolean flag) {
        ignoreMessage = flag;
    }

    public boolean getIgnoreMessage() {
        return ignoreMessage;
    }

    public abstract View onFindBackground(LayoutInflater inflater);

    public abstract ImageView onFindBtn_previous(View parent);

    public abstract ImageView onFindBtn_next(View parent);

    public abstract ImageView onFindBtn_more(View parent);
    public abstract ImageView onFindBtn_back(View parent);

    public abstract ShareButton onFindBtn_share(View parent);

    public abstract TextView onFindTv_time(View parent);

    public abstract SeekBar onFindSeekBar(View parent);

    public abstract CheckBox onFindCb_playOrStop(View parent);

    public abstract CheckBox onFindCb_goAhead(View parent);

    public interface OnPlayListener {
        public void onPlay(int position, Music currentMusic);
    }

    public interface OnStopListener {
        public void onStop(int position, Music currentMusic);
    }

    public interface OnResumeListener {
        public void onResume(int position, Music currentMusic);
    }

    public interface OnCompleteListener {
        public void onComplete(int position, Music currentMusic);
    }

    public interface OnContinueListener {
        public void onContinue(boolean isCheckd);
    }

    public interface OnNextListener {
        public void onNext(int position, Music currentMusic, boolean isWithPlay);
    }
}
