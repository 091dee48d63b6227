/*
 * Drives a compact list player: it binds this layout's controls for the AudioView base, then keeps
 * them in step with the shared DDAudioManager playback state. Playback callbacks (play, stop,
 * resume, complete) and checkbox changes all route through refreshMp3View, which enables or dims
 * previous and next and restyles the time text from the manager's current state. The play/stop
 * checkbox pauses or starts playback, and the go-ahead checkbox switches continuous play on the
 * manager and relabels the mode text. The onFind hooks must have filled the view fields before the
 * constructor calls initListener and initMp3View, because both use those fields directly.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.solrenia.base.App;
import com.solrenia.manager.AudioGroupResultManager;
import com.solrenia.manager.SettingManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.utils.MLog;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.utils.ToastUtils;
import com.solrenia.utils.ViewUtils;
import com.solrenia.views.R;
import com.solrenia.views.ui.ListenSubjectListActivity;

/**
 * 媒体文件列表播放器
 */
public class AudioSubjectListView extends AudioView {

    private TextView musci_title;

    private TextView tv_time;

    private CheckBox playOrstop;

    private CheckBox cb_go_ahead;

    private ImageView btn_previous;

    private ImageView btn_next;

    private SeekBar seekBar;

    private ImageView btn_download;

    private TextView tv_download;

    private TextView listen_player_singletext;

    /**
     * While false, every continuous-play toggle is also persisted through SettingManager in
     * checkContinue.
     */
    private boolean isSubjectList = false;

    private TextWatcher textWatcher;

    private AudioView.OnPlayListener onPlayListener;

    private AudioView.OnStopListener onStopListener;

    private AudioView.OnResumeListener onResumeListener;

    private AudioView.OnCompleteListener onCompleteListener;

    private AudioView.OnContinueListener onContinueChangeListener;

    /**
     * Kept as a field so the go-ahead checkbox can be detached and re-attached around programmatic
     * setChecked calls.
     */
    private CompoundButton.OnCheckedChangeListener continueChangeListener;

    public AudioSubjectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initListener runs first so the listeners that initMp3View re-attaches already exist.
        initListener();
        initMp3View();
    }

    @Override
    public View onFindBackground(LayoutInflater inflater) {
        // Inflated without a parent, so the returned view carries no parent layout params.
        View view = inflater.inflate(R.layout.listen_subjectplayer_layout, null);

        musci_title = (TextView) view.findViewById(R.id.listen_player_title);
        btn_download = (ImageView) view.findViewById(R.id.listen_player_download);
        tv_download = (TextView) view.findViewById(R.id.listen_player_downloadtext);
        listen_player_singletext = (TextView) view.findViewById(R.id.listen_player_singletext);
        // Passes 20 dp, converted to pixels for this device, to ViewUtils.expandViewRange for the
        // download icon.
        ViewUtils.expandViewRange(btn_download, DeviceParameter.dip2px(App.getInstance(), 20));

        return view;
    }

    @Override
    public CheckBox onFindCb_playOrStop(View parent) {
        playOrstop = (CheckBox) parent.findViewById(R.id.cb_playOrStop);
        return playOrstop;
    }

    @Override
    public CheckBox onFindCb_goAhead(View parent) {
        cb_go_ahead = (CheckBox) parent.findViewById(R.id.cb_go_ahead);
        ViewUtils.expandViewRange(cb_go_ahead, DeviceParameter.dip2px(App.getInstance(), 20));
        return cb_go_ahead;
    }

    @Override
    public ImageView onFindBtn_previous(View parent) {
        btn_previous = (ImageView) parent.findViewById(R.id.player_btn_previous);
        // Starts at half alpha (128 of 255), the same look refreshMp3View gives a disabled button.
        btn_previous.getBackground().setAlpha(128);
        return btn_previous;
    }

    @Override
    public ImageView onFindBtn_next(View parent) {
        btn_next = (ImageView) parent.findViewById(R.id.player_btn_next);
        btn_next.getBackground().setAlpha(128);
        return btn_next;
    }

    @Override
    public ImageView onFindBtn_more(View parent) {
        // This layout has no more, back or share button, so these hooks return null.
        return null;
    }

    @Override
    public ImageView onFindBtn_back(View parent) {
        return null;
    }

    @Override
    public TextView onFindTv_time(View parent) {
        tv_time = (TextView) parent.findViewById(R.id.tv_time);
        return tv_time;
    }

    @Override
    public SeekBar onFindSeekBar(View parent) {
        seekBar = (SeekBar) parent.findViewById(R.id.seek_bar);
        return seekBar;
    }

    @Override
    public ShareButton onFindBtn_share(View parent) {
        return null;
    }

    @Override
    public void showNotify(boolean showNotify) {
    }

    /**
     * Recomputes button states from DDAudioManager each time rather than tracking them here, so it
     * can be called after any playback event.
     */
    public void refreshMp3View() {

        Music currentMusic = DDAudioManager.getInstance(App.getInstance()).getCurrentMusic();

        if (btn_next != null) {
            // For example, when the current track is the last entry of the whole group list, next
            // is disabled and dimmed to alpha 128; any other track restores alpha 255.
            if (AudioGroupResultManager.getInstance().isLastOfTotalMusicList(currentMusic)) {
                btn_next.setEnabled(false);
                btn_next.setClickable(false);
                btn_next.getBackground().setAlpha(128);
            } else {
                btn_next.setEnabled(true);
                btn_next.setClickable(true);
                btn_next.getBackground().setAlpha(255);
            }

        }

        if (btn_previous != null) {
            // Previous depends only on whether the manager reports a previous track; null disables
            // it.
            Music prevoiusMusic = DDAudioManager.getInstance(App.getInstance()).getPrevoiusMusic();
            if (prevoiusMusic == null) {
                btn_previous.setEnabled(false);
                btn_previous.setClickable(false);
                btn_previous.getBackground().setAlpha(128);
            } else {
                btn_previous.setEnabled(true);
                btn_previous.setClickable(true);
                btn_previous.getBackground().setAlpha(255);
            }
        }

        musci_title.setText("");
        // Playing shows the time in opaque white (alpha 255) and makes the title visible;
        // otherwise the time is half-transparent white (alpha 128).
        if (DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
            tv_time.setTextColor(Color.argb(255, 255, 255, 255));
            musci_title.setVisibility(View.VISIBLE);
        } else {
            tv_time.setTextColor(Color.argb(128, 255, 255, 255));
        }

        // Detaching the listener keeps this sync from firing continueChangeListener, which would
        // log a statistic, show a toast and call SetGoAhead again.
        cb_go_ahead.setOnCheckedChangeListener(null);
        cb_go_ahead.setChecked(ListenSubjectListActivity.isContinious);
        cb_go_ahead.setOnCheckedChangeListener(continueChangeListener);

    }

    /**
     * Resets the player to its idle look: both navigation buttons disabled, empty title and time,
     * progress at 0.
     */
    public void initMp3View() {

        if (btn_next != null) {
            btn_next.setEnabled(false);
            btn_next.setClickable(false);
            btn_next.getBackground().setAlpha(128);
        }
        if (btn_previous != null) {
            btn_previous.setEnabled(false);
            btn_previous.setClickable(false);
            btn_previous.getBackground().setAlpha(128);
        }

        musci_title.setText("");

        tv_time.setText("");
        seekBar.setProgress(0);

        playOrstop.setOnCheckedChangeListener(null);
        // Checked means paused in checkPlayorNot, so the idle player shows the paused state; the
        // listener is detached so this does not call pause.
        playOrstop.setChecked(true);
        playOrstop.setOnCheckedChangeListener(checkedChangeListener);

        cb_go_ahead.setOnCheckedChangeListener(null);
        cb_go_ahead.setChecked(ListenSubjectListActivity.isContinious);
        cb_go_ahead.setOnCheckedChangeListener(continueChangeListener);

        // The mode label follows App.isContinousPlay, while the checkbox above follows
        // ListenSubjectListActivity.isContinious.
        refreshContinueText(App.isContinousPlay);

    }

    private void initListener() {

        // Assigns the inherited checkedChangeListener field, which initMp3View re-attaches to the
        // play/stop checkbox.
        checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                MLog.i("GGGG initListener() isChecked=" + isChecked);

                // The view is refreshed before checkPlayorNot pauses or starts playback.
                refreshMp3View();
                checkPlayorNot(isChecked);
            }
        };

        onPlayListener = new AudioView.OnPlayListener() {

            @Override
            public void onPlay(int position, Music currentMusic) {

                onBeforePlay(currentMusic);

            }
        };

        onStopListener = new AudioView.OnStopListener() {

            @Override
            public void onStop(int position, Music currentMusic) {
                refreshMp3View();
            }

        };

        onResumeListener = new AudioView.OnResumeListener() {

            @Override
            public void onResume(int position, Music currentMusic) {
                refreshMp3View();
            }
        };

        onCompleteListener = new AudioView.OnCompleteListener() {

            @Override
            public void onComplete(int position, Music currentMusic) {
                refreshMp3View();
                // The Handler is bound to the calling thread's looper, so the reset runs on that
                // thread 400 ms later.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        tv_time.setText("00:00 / 00:00");
                        tv_time.setVisibility(View.INVISIBLE);
                        musci_title.setVisibility(View.INVISIBLE);
                    }
                }, 400);
                // Shows a toast when the finished track is the last one in the whole group list.
                if (AudioGroupResultManager.getInstance().isLastOfTotalMusicList(currentMusic)) {
                    ToastUtils.show("已经是最后一条新闻了");
                }
            }
        };

        onContinueChangeListener = new AudioView.OnContinueListener() {

            @Override
            public void onContinue(boolean isChecked) {
                checkContinue(isChecked);
            }
        };

        continueChangeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Updates the label and the persisted setting first; then the checked state turns
                // the manager's go-ahead on or off, with a matching statistic and toast.
                checkContinue(isChecked);
                if (isChecked) {
                    StatisticUtils.setClickDb("AUDIO_SUBJECT_CONTINUE_BTN");
                    Toast.makeText(App.getInstance(), "连续播放", Toast.LENGTH_SHORT).show();
                    DDAudioManager.getInstance(App.getInstance()).SetGoAhead(true);
                } else {
                    StatisticUtils.setClickDb("AUDIO_SUBJECT_NOT_CONTINUE_BTN");
                    DDAudioManager.getInstance(App.getInstance()).SetGoAhead(false);
                    Toast.makeText(App.getInstance(), "取消连续播放", Toast.LENGTH_SHORT).show();
                }
            }
        };

        textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // count is the number of characters just inserted, so replacing the text with a
            // 4-character string gives count 4 and a 10 dp right margin.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 设置textview和图标的间距
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tv_download.getLayoutParams();
                // Any count other than 3, 4 or 5 leaves the margin unchanged, although the params
                // are still applied again.
                switch (count) {
                    case 3:
                        param.rightMargin = DeviceParameter.dip2px(App.getInstance(), 15);
                        break;
                    case 4:
                        param.rightMargin = DeviceParameter.dip2px(App.getInstance(), 10);
                        break;
                    case 5:
                        param.rightMargin = DeviceParameter.dip2px(App.getInstance(), 5);
                        break;
                }
                tv_download.setLayoutParams(param);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        // The same play/stop listener is handed to the base class and set directly on the
        // checkbox.
        setMyOnCheckedChangeListener(checkedChangeListener);
        playOrstop.setOnCheckedChangeListener(checkedChangeListener);
        cb_go_ahead.setOnCheckedChangeListener(continueChangeListener);
        tv_download.addTextChangedListener(textWatcher);
        setOnPlayListener(onPlayListener);
        setOnResumeListener(onResumeListener);
        setOnStopListener(onStopListener);
        setOnCompleteListener(onCompleteListener);
        setOnContinueListener(onContinueChangeListener);
    }

    /**
     * Checked pauses; unchecked either resumes the current track or, if no track is loaded yet,
     * starts the list at position 0.
     */
    public void checkPlayorNot(boolean isChecked) {
        MLog.i("GGGG isChecked=" + isChecked);
        if (isChecked) {
            DDAudioManager.getInstance(App.getInstance()).pause();
        } else {
            // A loaded but stopped track is resumed with rePlay rather than restarted.
            if (DDAudioManager.getInstance(App.getInstance()).getCurrentMusic() != null && !DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
                MLog.i("GGGG 1111");
                DDAudioManager.getInstance(App.getInstance()).rePlay();
            } else if (DDAudioManager.getInstance(App.getInstance()).getCurrentMusic() == null) {
                MLog.list("GGGG 2222 list=", DDAudioManager.getInstance(App.getInstance()).getMusicList());
                MLog.i("GGGG 2222 id=" + AudioGroupResultManager.getInstance().getFirstMusicIdOfCurrentGroupMusicList());
                DDAudioManager.getInstance(App.getInstance()).playByPosition(0);
            }
        }
    }

    /**
     * @param isChecked     是否箭头选中 true-》连续播放，false-》单条播放
     */
    private void checkContinue(boolean isChecked) {
        // The persisted setting is skipped for subject lists, but the label is always refreshed.
        if (!isSubjectList) {
            SettingManager.setAudioPlayStatus(isChecked, getContext());
        }
        refreshContinueText(isChecked);
    }

    /**
     * true gives the continuous-play label and false the single-item label.
     */
    public void refreshContinueText(boolean isChecked) {
        if (isChecked) {
            listen_player_singletext.setText("连续播放");
        } else {
            listen_player_singletext.setText("单条播放");
        }
    }

    public void onBeforePlay(Music currentMusic) {

        // The inherited ignoreMessage flag selects a full reset instead of a state refresh.
        if (ignoreMessage) {
            initMp3View();
        } else {
            refreshMp3View();
        }

        // AudioGroupResultManager.currentMusicId changes only for a non-null track with a
        // non-empty id, so it keeps the previous id otherwise.
        if (currentMusic != null && CheckUtils.isNoEmptyStr(currentMusic.getMusicId())) {
            AudioGroupResultManager.currentMusicId = currentMusic.getMusicId();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed and the parent is told not to intercept, so gestures on the
        // player do not reach the containing list.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }
}
