/*
 * Drives the audio player bar of the listening page. It binds the player layout's controls,
 * mirrors the state of the shared DDAudioManager into them, and turns taps into pause, resume,
 * play-first and continuous-play changes. The AudioView hooks supply the views; the constructor
 * then builds the listeners, registers them with the base view, and resets and refreshes the
 * display. Playback events go through onBeforePlay or the stop, resume and complete listeners,
 * each calling initMp3View when ignoreMessage is set and refreshMp3View otherwise. The
 * isSubjectList flag blanks the title and stops the continuous-play setting from being saved.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.solrenia.base.App;
import com.solrenia.manager.AudioGroupResultManager;
import com.solrenia.manager.MediaDownLoadManager;
import com.solrenia.manager.SettingManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.utils.MLog;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.utils.ToastUtils;
import com.solrenia.utils.ViewUtils;
import com.solrenia.views.R;

/**
 * 视听主页面播放器
 */
public class AudioPlayerView extends AudioView {
	/**
	 * The view fields set by the onFind hooks have no initializer on purpose: an explicit
	 * initializer would run after super() returns and would overwrite what the hooks stored during
	 * the superclass constructor.
	 */
	private ImageView btn_download, btn_previous, btn_next;
	private TextWatcher textWatcher;
	private TextView musci_title, tv_time, tv_download, listen_player_singletext;
	private CompoundButton.OnCheckedChangeListener continueChangeListener;
	/**
	 * 是否是专题列表中的播放器,如果是专题页面的播放器,就不需要自动播放,连续播放等功能了
	 */
	private boolean isSubjectList = false;
	/**
	 * Kept so that showPopupWindow can hand back the window that is already showing instead of
	 * stacking a second one.
	 */
	private PopupWindow popupWindow;
	private CheckBox playOrstop;
	private SeekBar seekBar;
	private CheckBox cb_go_ahead;
	private OnStopListener onStopListener;
	private OnResumeListener onResumeListener;
	private OnPlayListener onPlayListener;
	private OnCompleteListener onCompleteListener;
	private OnContinueListener onContinueChangeListener;

	public AudioPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ignoreMessage is false only while the manager is playing with the tag "audio8_list"; in
		// every other case the event handlers reset the bar instead of refreshing it.
		ignoreMessage = !DDAudioManager.getInstance(App.getInstance())
				.isPlaying()
				|| !DDAudioManager.getInstance(App.getInstance())
						.getCurrentTag().equals("audio8_list");
		// initListener dereferences playOrstop, cb_go_ahead and tv_download, so the onFind hooks
		// must already have filled them during super(...). It must also run before initMp3View,
		// which reattaches checkedChangeListener and continueChangeListener and would otherwise
		// attach null.
		initListener();
		initMp3View();
		refreshMp3View();
	}

	@Override
	public View onFindBackground(LayoutInflater layoutInflater) {
		View view = layoutInflater.inflate(R.layout.listen_player_layout, null);
		musci_title = (TextView) view.findViewById(R.id.listen_player_title);
		btn_download = (ImageView) view
				.findViewById(R.id.listen_player_download);
		tv_download = (TextView) view.findViewById(R.id.listen_player_downloadtext);
		listen_player_singletext = (TextView) view
				.findViewById(R.id.listen_player_singletext);
		ViewUtils.expandViewRange(btn_download, DeviceParameter.dip2px(App.getInstance(), 20));
		return view;
	}

	@Override
	public CheckBox onFindCb_playOrStop(View view) {
		playOrstop = (CheckBox) view.findViewById(R.id.cb_playOrStop);
		return playOrstop;
	}

	@Override
	public CheckBox onFindCb_goAhead(View view) {
		cb_go_ahead = (CheckBox) view.findViewById(R.id.cb_go_ahead);
		// The box starts from the global App.isContinousPlay flag at lookup time; refreshMp3View
		// and initMp3View re-sync it later.
		cb_go_ahead.setChecked(App.isContinousPlay);
		ViewUtils.expandViewRange(cb_go_ahead, DeviceParameter.dip2px(App.getInstance(), 20));
		return cb_go_ahead;
	}

	@Override
	public ImageView onFindBtn_previous(View view) {
		btn_previous = (ImageView) view.findViewById(R.id.player_btn_previous);
		// Previous starts half transparent (alpha 128 of 255); refreshMp3View raises it to 255
		// once a previous track exists.
		btn_previous.getBackground().setAlpha(128);
		return btn_previous;
	}

	@Override
	public ImageView onFindBtn_next(View view) {
		btn_next = (ImageView) view.findViewById(R.id.player_btn_next);
		btn_next.getBackground().setAlpha(128);
		return btn_next;
	}

	@Override
	public ImageView onFindBtn_more(View view) {
		return null;
	}

	@Override
	public ImageView onFindBtn_back(View view) {
		return null;
	}

	@Override
	public TextView onFindTv_time(View view) {
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		return tv_time;
	}

	@Override
	public SeekBar onFindSeekBar(View view) {
		seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
		return seekBar;
	}

	@Override
	public com.solrenia.views.widget.ShareButton onFindBtn_share(View view) {
		return null;
	}

	@Override
	public void showNotify(boolean isPlay) {

	}

	public void refreshMp3View() {

		final Music music = DDAudioManager.getInstance(App.getInstance())
				.getCurrentMusic();

		// Next is disabled when the current music is the last one of the whole list. With a null
		// music the result depends on AudioGroupResultManager.
		if (btn_next != null)
			if (AudioGroupResultManager.getInstance().isLastOfTotalMusicList(
					music)) {
				btn_next.setEnabled(false);
				btn_next.setClickable(false);
				btn_next.getBackground().setAlpha(128);
			} else {
				btn_next.setEnabled(true);
				btn_next.setClickable(true);
				btn_next.getBackground().setAlpha(255);
			}

		if (null != btn_previous) {
			Music previousMusic = DDAudioManager.getInstance(App.getInstance())
					.getPrevoiusMusic();
			if (previousMusic == null) {
				btn_previous.setEnabled(false);
				btn_previous.setClickable(false);
				btn_previous.getBackground().setAlpha(128);
			} else {
				btn_previous.setEnabled(true);
				btn_previous.setClickable(true);
				btn_previous.getBackground().setAlpha(255);
			}
		}

		// The title is blank in subject-list mode, with no current music, or with an empty name.
		if (isSubjectList || music == null
				|| !CheckUtils.isNoEmptyStr(music.getMusicName()))
			musci_title.setText("");
		else
			musci_title.setText(music.getMusicName());
		// Time text is fully opaque white while playing and half transparent (alpha 128)
		// otherwise.
		if (DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
			tv_time.setTextColor(Color.argb(255, 255, 255, 255));
			musci_title.setVisibility(View.VISIBLE);
		} else{
			tv_time.setTextColor(Color.argb(128, 255, 255, 255));
		}

		if (!isSubjectList) {
			// The listener is detached around setChecked so that syncing from App.isContinousPlay
			// does not save settings, log a statistic and show a toast as a user tap would.
			cb_go_ahead.setOnCheckedChangeListener(null);
			cb_go_ahead.setChecked(App.isContinousPlay);
			cb_go_ahead.setOnCheckedChangeListener(continueChangeListener);
			refreshContinueText(App.isContinousPlay);
		}

	}

	/**
	 * 将播放器各控件恢复为初始状态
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
			// Checked means paused, since checkPlayorNot(true) pauses. The box is therefore
			// unchecked only while this list's tag is playing. The listener is removed first so
			// that this reset does not itself pause or start playback.
			if (DDAudioManager.getInstance(App.getInstance()).isPlaying()
					&& DDAudioManager.getInstance(App.getInstance())
							.getCurrentTag().equals("audio8_list"))
				playOrstop.setChecked(false);
			else
				playOrstop.setChecked(true);
			playOrstop.setOnCheckedChangeListener(checkedChangeListener);
			cb_go_ahead.setOnCheckedChangeListener(null);
			cb_go_ahead.setChecked(App.isContinousPlay);
			cb_go_ahead.setOnCheckedChangeListener(continueChangeListener);
			refreshContinueText(App.isContinousPlay);// 按当前的自动播放设置刷新文字
	}

	private void initListener() {

		checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				MLog.i("GGGG initListener() isChecked=" + isChecked);

				// The display is refreshed before the play state changes, so it reflects the
				// manager state from before this tap.
				refreshMp3View();
				checkPlayorNot(isChecked);

			}
		};

		// 开始播放的时候
		onPlayListener = new OnPlayListener() {

			@Override
			public void onPlay(int playIndex, Music music) {
				onBeforePlay(music);
			}
		};

		// 播放停止的时候
		onStopListener = new OnStopListener() {

			@Override
			public void onStop(int playIndex, Music music) {
				if (ignoreMessage)
					initMp3View();
				else
					refreshMp3View();

			}
		};

		// 播放继续的时候
		onResumeListener = new OnResumeListener() {

			@Override
			public void onResume(int playIndex, Music music) {
				if (ignoreMessage)
					initMp3View();
				else
					refreshMp3View();
			}
		};

		// 播放完毕的时候
		onCompleteListener = new OnCompleteListener() {

			@Override
			public void onComplete(int playIndex, final Music music) {
				if (ignoreMessage)
					initMp3View();
				else
					refreshMp3View();

				// 稍后重置时间并隐藏时间和标题
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						tv_time.setText("00:00 / 00:00");
						tv_time.setVisibility(View.INVISIBLE);
						musci_title.setVisibility(View.INVISIBLE);
					}
				}, 400);

				// Completion of the final item in the whole list also shows a toast.
				if (AudioGroupResultManager.getInstance()
						.isLastOfTotalMusicList(music)) {
					ToastUtils.show("已经是最后一条新闻了");
				}

			}
		};

		onContinueChangeListener = new OnContinueListener() {
			@Override
			public void onContinue(boolean isContinue) {
				checkContinue(isContinue);
			}
		};

		continueChangeListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// checkContinue runs first so that the label and stored setting change before the
				// manager's go-ahead flag is set.
				checkContinue(isChecked);

				if (isChecked) {
					StatisticUtils.setClickDb("AUDIO_SUBJECT_CONTINUE_BTN");
					Toast.makeText(App.getInstance(), "连续播放", Toast.LENGTH_SHORT)
							.show();
					DDAudioManager.getInstance(App.getInstance()).SetGoAhead(
							true);
				} else {
					StatisticUtils
							.setClickDb("AUDIO_SUBJECT_NOT_CONTINUE_BTN");
					DDAudioManager.getInstance(App.getInstance()).SetGoAhead(
							false);
					Toast.makeText(App.getInstance(), "取消连续播放",
							Toast.LENGTH_SHORT).show();
				}
			}
		};

		textWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tv_download
						.getLayoutParams();
				// For a full setText, count equals the new text's length. For example, a
				// 4-character text gives a 5 dp right margin. Counts other than 3, 4 or 5 keep the
				// previous margin.
				switch (count) {
				case 3:
					param.rightMargin = DeviceParameter.dip2px(App.getInstance(), 10);
					break;
				case 4:
					param.rightMargin = DeviceParameter.dip2px(App.getInstance(), 5);
					break;
				case 5:
					param.rightMargin = DeviceParameter.dip2px(App.getInstance(), 3);
					break;
				}
				tv_download.setLayoutParams(param);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};

		// The same play/pause listener is handed to the base view and to the checkbox.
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


	public void checkPlayorNot(boolean isChecked) {
		MLog.i("GGGG isChecked=" + isChecked);
		// Checked pauses. Unchecked resumes the current music if it is paused, or starts a track
		// when nothing is loaded. When music is loaded and already playing, nothing is done.
		if (isChecked) {

			DDAudioManager.getInstance(App.getInstance()).pause();
		} else {

			if (DDAudioManager.getInstance(App.getInstance())
					.getCurrentMusic() != null
					&& !DDAudioManager.getInstance(App.getInstance())
							.isPlaying()) {
				// 当前音频--暂停
				MLog.i("GGGG 1111");

				DDAudioManager.getInstance(App.getInstance()).rePlay();
			} else if (DDAudioManager.getInstance(App.getInstance())
					.getCurrentMusic() == null) {
				// 之前是没有播放任何音乐，自动播放组内的第一首
				MLog.list(
						"GGGG 2222 list=",
						DDAudioManager.getInstance(App.getInstance())
								.getMusicList());
				MLog.i("GGGG 2222 id="
						+ AudioGroupResultManager.getInstance()
								.getFirstMusicIdOfCurrentGroupMusicList());

				// Outside subject lists, playback starts from the first music id of the current
				// group.
				if (isSubjectList) {
					if (DDAudioManager.getInstance(App.getInstance())
							.getCurrentMusic() != null
							&& CheckUtils.isNoEmptyStr(DDAudioManager
									.getInstance(App.getInstance())
									.getCurrentMusic().getMusicId())) {
						DDAudioManager.getInstance(App.getInstance()).playById(
								DDAudioManager.getInstance(App.getInstance())
										.getCurrentMusic().getMusicId());
					}
				} else {
					DDAudioManager.getInstance(App.getInstance()).playById(
							AudioGroupResultManager.getInstance()
									.getFirstMusicIdOfCurrentGroupMusicList());
				}
			}
		}
	}

	private void checkContinue(boolean check) {

		// Only the label changes in subject-list mode; the persisted setting stays as it was.
		if (!isSubjectList) {// 非专题播放器才保存连续播放设置
			SettingManager.setAudioPlayStatus(check, getContext());
		}
		refreshContinueText(check);
	}

	public void refreshContinueText(boolean isChecked) {
		if (isChecked)
			listen_player_singletext.setText("连续播放");
		else
			listen_player_singletext.setText("单条播放");
	}

	public void onBeforePlay(Music music) {
		if (ignoreMessage)
			initMp3View();
		else
			refreshMp3View();

		// A null or empty id leaves the previously stored currentMusicId in place.
		if (music != null && CheckUtils.isNoEmptyStr(music.getMusicId()))
			AudioGroupResultManager.currentMusicId = music.getMusicId();

	}

	// 显示当前播放的音频正在下载
	public PopupWindow showPopupWindow(View convertView) {
		// A new window is built only when none exists or the old one has been dismissed; otherwise
		// the showing one is returned unchanged.
		if (popupWindow == null || !popupWindow.isShowing()) {
			View mPopView = LayoutInflater.from(getContext()).inflate(
					R.layout.audio_download_dialog, null);
			popupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);

			Button button_stop = (Button) mPopView
					.findViewById(R.id.audio_download_stop);

			button_stop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					MediaDownLoadManager.getInStance(10).stopDownload(1);
				}
			});
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(false);
			// This overrides the focusable=true passed to the constructor. The ColorDrawable(0)
			// background is fully transparent.
			popupWindow.setFocusable(false);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));

			// The window is anchored to the root view's bottom-left corner, raised by 40 dp
			// converted to pixels.
			popupWindow.showAtLocation(convertView.getRootView(),
					Gravity.BOTTOM | Gravity.LEFT, 0,
					DeviceParameter.dip2px(getContext(), 40));

		}

		return popupWindow;

	}

	public ImageView getBtn_download() {
		return btn_download;
	}

	public TextView getTv_download() {
		return tv_download;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch is consumed and the parent is told not to intercept it, so drags on the bar
		// never reach a scrolling container behind it.
		getParent().requestDisallowInterceptTouchEvent(true);
		return true;
	}

	public boolean isSubjectList() {
		return isSubjectList;
	}

	public void setIsHideTitle(boolean isHideTitle) {
		// The flag is only read later, so the refresh done in the constructor always ran in
		// non-subject mode; call refreshMp3View after changing it.
		this.isSubjectList = isHideTitle;
	}

}
