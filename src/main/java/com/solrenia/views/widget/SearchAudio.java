/*
 * Shows an animated icon for an audio item's playback state and tracks progress by polling
 * DDAudioManager. start() schedules a Timer task every 50 ms that moves to the UI thread, reads
 * the seeking duration and position into max and progress, reports them to the listener and ends
 * playback near the end. stop(), pause() and detaching cancel the timer. A static set of attached
 * instances lets start(String) and stopAll() drive every instance by its view tag.
 */
package com.solrenia.views.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dd.music.audio.DDAudioManager;
import com.solrenia.base.App;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.MLog;
import com.solrenia.views.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class SearchAudio extends RelativeLayout {

	// 这层对象会出现内存泄漏，应选用弱应用
	public static HashSet<SearchAudio> totalDonutProgress = new HashSet<SearchAudio>();
	private static final int UPDATE_PERIOD = 50;
	private Timer timer = null;
	private TimerTask timeTask;
	private DonutProgress.State state = DonutProgress.State.STATE_STOP;
	private DonutProgress.OnStateChangeListener stateChangeListener;
	int currentProgress = 0;// 记录进度条当前位置
	private long progress = 0;// 数字显示的类容 由于存在各种状态的变量 整形表示不了
	private long max = 100;
	private Activity context;
	private ImageView img_anim;
	private AnimationDrawable animationDrawable;

	public SearchAudio(Context context) {
		super(context);
		setFocusable(false);
		// The context must be an Activity: the cast fails otherwise, and the polling task needs
		// runOnUiThread.
		this.context = (Activity) context;
		init();
	}

	public SearchAudio(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(false);
		this.context = (Activity) context;
		init();
	}

	public SearchAudio(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFocusable(false);
		this.context = (Activity) context;
		init();
	}

	/**
	 * The layout must hold an ImageView img_anim whose drawable is an AnimationDrawable; hiding it
	 * matches the initial STATE_STOP.
	 */
	private void init() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.search_audio_layout, null);
		img_anim = (ImageView) view.findViewById(R.id.img_anim);
		animationDrawable = (AnimationDrawable) img_anim.getDrawable();
		img_anim.setVisibility(View.GONE);
		this.addView(view);
	}

	public DonutProgress.State getState() {
		return state;
	}

	public void setState(DonutProgress.State state) {
		this.state = state;
	}

	public void setOnStateChangeListener(
			DonutProgress.OnStateChangeListener stateChangeListener) {
		this.stateChangeListener = stateChangeListener;
	}

	/**
	 * START shows the image and runs the animation, PAUSE shows it frozen, STOP hides and stops
	 * it; both the night and day branches map states this way.
	 */
	public void changeBackground(DonutProgress.State state) {
		if (StyleManager.getInstance().isNightMode()) {
			switch (state) {
			case STATE_START:
				this.img_anim.setVisibility(View.VISIBLE);
				animationDrawable.start();
				break;
			case STATE_STOP:
				this.img_anim.setVisibility(View.GONE);
				animationDrawable.stop();
				break;
			case STATE_PAUSE:
				this.img_anim.setVisibility(View.VISIBLE);
				animationDrawable.stop();
				break;
			default:
				break;
			}
		} else {
			switch (state) {
			case STATE_START:
				this.img_anim.setVisibility(View.VISIBLE);
				animationDrawable.start();
				break;
			case STATE_STOP:
				this.img_anim.setVisibility(View.GONE);
				animationDrawable.stop();
				break;
			case STATE_PAUSE:
				this.img_anim.setVisibility(View.VISIBLE);
				animationDrawable.stop();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		totalDonutProgress.add(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		totalDonutProgress.remove(this);
		cancelTimer();
	}

	/**
	 * The icon changes here only when a listener is set. A Timer is built only when none exists,
	 * as after cancelTimer.
	 */
	public void start() {
		state = DonutProgress.State.STATE_START;
		if (stateChangeListener != null) {
			stateChangeListener.onStart();
			changeBackground(state);
		}
		currentProgress = 0;
		if (timer == null)
			timer = new Timer();
		timeTask = new TimerTask() {
			@Override
			public void run() {
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (state == DonutProgress.State.STATE_START) {
							int maxTime = DDAudioManager.getInstance(
									App.getInstance()).getSeekingDurtion();
							int currentTime = DDAudioManager.getInstance(
									App.getInstance()).getSeekingPosition();
							setMax(maxTime);
							setProgress(currentTime);
							if (stateChangeListener != null) {
								stateChangeListener.onLooping(currentTime,
										maxTime);
							}

							MLog.s("searchAudio::maxTime::" + maxTime);
							MLog.s("searchAudio::currentTime::" + currentTime);
						}

						// 播放进度接近时长时视为播放完成
						if (getProgress() != 0
								&& getProgress() >= getMax() - 80) {
							if (stateChangeListener != null)
								stateChangeListener.onComplete();
							MLog.i("!!!!!!!!!!!!!!!!!!");
							state = DonutProgress.State.STATE_STOP;
							changeBackground(state);
							if (timeTask != null) {
								timeTask.cancel();
								timeTask = null;
								timer.cancel();
								timer = null;
							}
						}
					}
				});
			}
		};
		if (timeTask != null && timer != null)
			try {
				timer.schedule(timeTask, 0, UPDATE_PERIOD);
			} catch (IllegalStateException e) {
				// 暂时不做处理
			}
	}

	public void stop() {
		if (stateChangeListener != null) {
			stateChangeListener.onStop();
		}
		state = DonutProgress.State.STATE_STOP;
		changeBackground(state);
		cancelTimer();
	}

	/**
	 * A cancelled Timer cannot schedule again, so both references are dropped and start() builds
	 * new ones.
	 */
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timeTask != null) {
			timeTask.cancel();
			timeTask = null;
		}
	}

	public void pause() {
		state = DonutProgress.State.STATE_PAUSE;
		changeBackground(state);
		cancelTimer();
	}

	/**
	 * 启动tag匹配的SearchAudio，停止其他的
	 */
	public static void start(String TAG) {
		// Untagged instances are skipped; tagged ones differing from TAG stop and matching ones
		// start, and a null TAG starts every tagged instance.
		Iterator<SearchAudio> iterator = totalDonutProgress.iterator();
		while (iterator.hasNext()) {
			SearchAudio temp = iterator.next();
			if (temp != null && temp.getTag() != null) {
				if (TAG != null && !temp.getTag().equals(TAG)) {
					temp.stop();
				} else {
					temp.start();
				}
			}
		}
	}

	public static void stopAll() {
		Iterator<SearchAudio> iterator = totalDonutProgress.iterator();
		while (iterator.hasNext()) {
			SearchAudio temp = iterator.next();
			// Appending "" turns a null tag into the text "null" before comparing it with the
			// current music id.
			if ((temp.getTag() + "").equals(DDAudioManager.getInstance(
					App.getInstance()).getCurrentMusicId())) {
				// 找到tag一样的——即playerId一样的
				temp.pause();
			} else {
				temp.stop();
			}
		}
	}

	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		this.progress = progress;
		// Values above max wrap around: with max 100, 250 becomes 50. setMax keeps max positive,
		// so the modulo never divides by zero.
		if (this.progress > getMax()) {
			this.progress %= getMax();
		}
	}

	public long getMax() {
		return max;
	}

	public void setMax(long max) {
		if (max > 0) {
			this.max = max;
		}
	}

	public void onClick() {
		// Reports the current state to the listener without changing it.
		if (stateChangeListener != null) {
			stateChangeListener.onStateChange(state);
			MLog.s("searchAuido::onClick");
		} else {
			MLog.s("searchAuido::onClick==null");
		}
	}
}
