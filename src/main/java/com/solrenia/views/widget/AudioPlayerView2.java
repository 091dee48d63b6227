/*
 * Drives an audio player widget on top of AudioView, keeping its controls in step with the shared
 * DDAudioManager. The onFind hooks supply the layout and the controls, and the constructor then
 * calls initListener, which reads playOrstop, cb_go_ahead and downloadText; these are assigned
 * only in those hooks, so the hooks must have run first. The play, stop, resume and complete
 * callbacks all go through refreshMp3View, which enables or dims previous/next by whether the
 * manager has a neighbouring track, then reloads the title. The continuous-play checkbox and the
 * continue callback both save the choice through SettingManager and update the mode label.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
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

import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.solrenia.base.App;
import com.solrenia.manager.AudioGroupResultManager;
import com.solrenia.manager.SettingManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.utils.MLog;
import com.solrenia.utils.ViewUtils;
import com.solrenia.views.R;

public class AudioPlayerView2 extends AudioView {

	/**
	 * 继续播放和马上停止
	 */
	private CheckBox playOrstop;  //播放或者暂停
	/**
	 * Checked means continuous play; its first state is taken from App.isContinousPlay in
	 * onFindCb_goAhead.
	 */
	private CheckBox cb_go_ahead;  //是否连续播放，就是从全部到单条
	
	private TextView tv_time; //播放时间
	private TextView musci_title; //标题
	private ImageView btn_previous;//上一首
	private ImageView btn_next; //下一首
	private SeekBar seekBar; //进度条控制
	private TextView downloadText ;
	private ImageView btn_download;
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
	private OnPlayListener onPlayListener;
	private OnResumeListener onResumeListener;
	private OnStopListener onStopListener;
	private OnCompleteListener onCompleteListener;
	private CompoundButton.OnCheckedChangeListener continueChangeListener;
	private OnContinueListener onContinueChangeListener;
	private MyImageView listen_player_img;
	private TextWatcher textWatcher;
	private TextView listen_player_singletext;

	public AudioPlayerView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListener();
		// Hands the app-wide continuous-play flag to the shared manager so playback agrees with
		// the checkbox state set in onFindCb_goAhead.
		DDAudioManager.getInstance(context).SetGoAhead(App.isContinousPlay);
		// Syncs buttons and title with whatever track the manager already holds, before any
		// playback callback has fired.
		refreshMp3View();
	}

	@Override
	public View onFindBackground(LayoutInflater inflater) {
		// Inflated with a null root, so the layout's root attributes are not applied as parent
		// layout params here.
		View view = inflater.inflate(R.layout.listen_player_layout, null);
		musci_title = (TextView) view.findViewById(R.id.listen_player_title);
		btn_download = (ImageView) view.findViewById(R.id.listen_player_download);
		listen_player_img = (MyImageView) view.findViewById(R.id.listen_player_img);
		listen_player_singletext=(TextView)view.findViewById(R.id.listen_player_singletext);
		downloadText = (TextView)view.findViewById(R.id.listen_player_downloadtext);
		// Set before initListener adds the TextWatcher, so this first text does not trigger the
		// margin adjustment.
		downloadText.setText("下载本条");
		// Widens the touch area of the download button by 20 dp, converted to pixels for the
		// device.
		ViewUtils.expandViewRange(btn_download, DeviceParameter.dip2px(App.getInstance(), 20f));
		return view;
	}

	@Override
	public CheckBox onFindCb_playOrStop(View parent) {
		return playOrstop = (CheckBox) parent.findViewById(R.id.cb_playOrStop);
	}
	
	@Override
	public CheckBox onFindCb_goAhead(View parent) {
		cb_go_ahead = (CheckBox) parent.findViewById(R.id.cb_go_ahead);
		cb_go_ahead.setChecked(App.isContinousPlay);
		ViewUtils.expandViewRange(cb_go_ahead, DeviceParameter.dip2px(App.getInstance(), 20f));
		initContiniousText(App.isContinousPlay);
		return cb_go_ahead;
	}

	@Override
	public ImageView onFindBtn_previous(View parent) {
		btn_previous = (ImageView) parent.findViewById(R.id.player_btn_previous);
		// Starts at alpha 128 (half of 255); refreshMp3View raises it to 255 once a previous track
		// exists.
		btn_previous.getBackground().setAlpha(128);
		return btn_previous;
	}

	@Override
	public ImageView onFindBtn_next(View parent) {
		btn_next = (ImageView) parent.findViewById(R.id.player_btn_next);
		btn_next.getBackground().setAlpha(128);//上一首，下一首的背景透明度设为50%
		return btn_next;
	}

	@Override
	public ImageView onFindBtn_more(View parent) {
		// A null return means this layout has no such control; the back and share hooks below do
		// the same.
		return null;
	}

	@Override
	public ImageView onFindBtn_back(View parent) {
		return null;
	}

	@Override
	public TextView onFindTv_time(View parent) {
		return tv_time = (TextView) parent.findViewById(R.id.tv_time);
	}

	@Override
	public SeekBar onFindSeekBar(View parent) {
		return seekBar = (SeekBar) parent.findViewById(R.id.seek_bar);
	}

	@Override
	public ShareButton onFindBtn_share(View parent) {
		return null;
	}

	@Override
	public void showNotify(boolean isShow) {
	}

	/**
	 * 刷新上一首、下一首按钮的效果和标题
	 */
	public void refreshMp3View() {
		// The null checks cover calls made before the onFind hooks have assigned the buttons.
		if (btn_next != null) {
			// No next track means the button is disabled, made unclickable and dimmed to 128;
			// otherwise it is fully restored.
			if (DDAudioManager.getInstance(App.getInstance()).getNextMusic() == null) {
				btn_next.setEnabled(false);
				btn_next.setClickable(false);
				btn_next.getBackground().setAlpha(128);
			} else {
				btn_next.setEnabled(true);
				btn_next.setClickable(true);
				btn_next.getBackground().setAlpha(255);// 完全不透明
			}
		}
		if (btn_previous != null) {
			if (DDAudioManager.getInstance(App.getInstance()).getPrevoiusMusic() == null) {
				MLog.i("refreshMp3View 111");
				btn_previous.setEnabled(false);
				btn_previous.setClickable(false);
				btn_previous.getBackground().setAlpha(128);
			} else {
				MLog.i("refreshMp3View 222");
				btn_previous.setEnabled(true);
				btn_previous.setClickable(true);
				btn_previous.getBackground().setAlpha(255);// 完全不透明
			}
		}
		// Runs on every refresh, so the title is cleared when the manager has no current track.
		initTitle(DDAudioManager.getInstance(App.getInstance()).getCurrentMusic());
	}
	
   private void initListener(){
		//播放、暂停事件处理
	   onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checked means paused; unchecking restarts the current position through
				// playByPosition rather than a separate resume call.
				if (isChecked) {
					DDAudioManager.getInstance(App.getInstance()).pause();
				} else {
					DDAudioManager.getInstance(App.getInstance()).playByPosition(DDAudioManager.getInstance(App.getInstance())
									.getCurrentMusicPosition());
				}

			}
		};
		//播放时候的回调
		onPlayListener = new OnPlayListener() {
			@Override
			public void onPlay(int position, Music currentMusic) {
				refreshMp3View();
			}
		};
		//停止回调
		
		onStopListener = new OnStopListener() {
			@Override
			public void onStop(int position, Music currentMusic) {
				refreshMp3View();
			}
		};
		//继续播放回调
		onResumeListener = new OnResumeListener() {
			@Override
			public void onResume(int position, Music currentMusic) {
				refreshMp3View();
			}
		};
		//播放完成回调
		onCompleteListener = new OnCompleteListener() {
			@Override
			public void onComplete(int position, Music currentMusic) {
				refreshMp3View();
				//列表首条或末条播放完成时暂停
				if(AudioGroupResultManager.getInstance().isFirstOfCurrentMusicList(currentMusic) || AudioGroupResultManager.getInstance().isLastOfCurrentMusicList(currentMusic)){
					DDAudioManager.getInstance(App.getInstance()).pause();
				}
				//延迟后把已播放时间显示为00:00
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						String tv = tv_time.getText().toString();
						tv_time.setVisibility(View.VISIBLE);
						MLog.s("Audio::onComplete:tv"+tv);
						if(CheckUtils.isNoEmptyStr(tv)){ 
							// Expects "mm:ss/mm:ss" text: substring(6) keeps the total, so
							// "03:12/04:05" becomes "00:00/04:05"; span 0 to 5 covers "00:00" and
							// 5 to 11 covers "/04:05".
							String temp = "00:00/"+tv.substring(6);
							SpannableString ss = new SpannableString(temp);
							// The span objects come from the superclass; a null span is skipped,
							// leaving that part unstyled.
							if(null!=spanSelected)ss.setSpan(spanSelected, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							if(null!=spanUnSelected)ss.setSpan(spanUnSelected, 5, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							tv_time.setVisibility(View.VISIBLE); 
							tv_time.setText(ss);
						}
				}}, 400);
			}
		};
		//连续播放状态变化回调
		onContinueChangeListener=new OnContinueListener() {
			@Override
			public void onContinue(boolean isChecked) {
				// The checkbox and this callback both end in checkContinue, so the setting and the
				// label change the same way on either path.
				checkContinue(isChecked);				
			}
		};
		//连续播放、单条播放回调
		continueChangeListener=new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				checkContinue(isChecked);			
			}
		};
		//下载文字变化时按字数调整右边距
		textWatcher=new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// count is the number of characters just inserted; for a full setText it equals
				// the new length, so "下载本条" (4) gives a 5 dp margin.
				RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) downloadText.getLayoutParams();
				switch (count) {
				case 3:
					param.rightMargin = DeviceParameter.dip2px(App.getInstance(), 10f);
					break;
				case 4:
					param.rightMargin = DeviceParameter.dip2px(App.getInstance(), 5f);
					break;
				case 5:
					param.rightMargin = DeviceParameter.dip2px(App.getInstance(), 3f);
					break;
				// Other lengths keep the current margin; the params are still reapplied below.
				default:
					break;
				}
				// Reassigning the params makes the view lay out again with the new margin.
				downloadText.setLayoutParams(param);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		};
		//设置监听操作
		playOrstop.setOnCheckedChangeListener(onCheckedChangeListener);
		cb_go_ahead.setOnCheckedChangeListener(continueChangeListener);
		downloadText.addTextChangedListener(textWatcher);
		this.setOnPlayListener(onPlayListener);
		this.setOnResumeListener(onResumeListener);
		this.setOnStopListener(onStopListener);
		this.setOnCompleteListener(onCompleteListener);
		this.setOnContinueListener(onContinueChangeListener);
   }
   
	// 提供out调用该函数，实现OnClickListener的效果，
	@Override
	public void setOnPreviousClickListener(View.OnClickListener btnPreviousClickListenrer) {
		// btn_previous must already have been found by onFindBtn_previous; setOnNextClickListener
		// likewise needs btn_next.
		btn_previous.setOnClickListener(btnPreviousClickListenrer);
	}

	// 提供out调用该函数，实现OnClickListener的效果，
	@Override
	public void setOnNextClickListener(View.OnClickListener btnNextClickListenrer) {

		btn_next.setOnClickListener(btnNextClickListenrer);
	}
	
	
	/**
	 * 播放之前的动作
	 * 记录当前播放的音频id
	 * @param currentMusic
	 */
	public void onBeforePlay(Music currentMusic) {
		// Only a non-empty id replaces the static currentMusicId; a null track or empty id leaves
		// the previous id in place.
		if(currentMusic!=null&&CheckUtils.isNoEmptyStr(currentMusic.getMusicId())){
			AudioGroupResultManager.currentMusicId=currentMusic.getMusicId();
		}
		
	}
	
	public void checkContinue(boolean isChecked){//true表示连续播放，false表示单条播放
		// Saves the mode through SettingManager first, then the label is updated to match.
		SettingManager.setAudioPlayStatus(isChecked, getContext());
		initContiniousText(isChecked);
	}
	/**
	 * 听力不可用的时候，需要改变播放方式问单条播放，且不可选
	 */
	
	public void disableContinue() {
		// Changes the drawable, the enabled state and the label only; the checkbox's checked state
		// and the saved setting stay as they were.
		cb_go_ahead.setButtonDrawable(R.drawable.listen_playerbtn_single_forbidden_small);
		cb_go_ahead.setEnabled(false);
		listen_player_singletext.setText("单条播放");
	} 
	
	
	/**
	 * 设置连播之后，试听出出的字
	 * 
	 */
	public void initContiniousText(boolean isChecked){
		   if(isChecked){
			   listen_player_singletext.setText("连续播放");
		   }else{
			   listen_player_singletext.setText("单条播放");
		   }
	}
	
	
	public void initTitle(Music currentMusic){
		// A null track or an empty name clears the title instead of keeping the old one.
		if(currentMusic!=null&&CheckUtils.isNoEmptyStr(currentMusic.getMusicName())){
			musci_title.setText(currentMusic.getMusicName());
		}else{
			musci_title.setText("");
		}
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 请求父视图不拦截事件
		getParent().requestDisallowInterceptTouchEvent(true);

		return true;
	}  
	
	 /**
		 * 初始化上一首、下一首按钮的效果,时间,标题,进度
		 */
		public void initMp3View() {
			// Unlike refreshMp3View, this disables and dims both buttons without asking the
			// manager, then blanks the time and title and resets progress to 0.
			if (btn_next != null) {
				btn_next.setEnabled(false);
				btn_next.setClickable(false);
				btn_next.getBackground().setAlpha(128);
			}
			if (btn_previous != null) {
				MLog.i("refreshMp3View 111");
				btn_previous.setEnabled(false);
				btn_previous.setClickable(false);
				btn_previous.getBackground().setAlpha(128);
			}
			if(tv_time!=null){ 
			    tv_time.setText("");
			}
			if(musci_title!=null){ 
			    musci_title.setText("");
			}
			if(seekBar!=null){ 
			    seekBar.setProgress(0);
			}
			   
		}
  
}
