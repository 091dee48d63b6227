/*
 * Inline video player built from an inflated layout holding a Vitamio VideoView, play and
 * fullscreen buttons, time labels and a seek bar. Once the video is prepared, start plays it and
 * schedules a timer task that every 500 ms posts to the UI thread to refresh the labels and seek
 * bar and, unless the video is marked downloaded, to show the network state. pause and
 * stopPlayback cancel and drop that timer. Taps on the view reveal the controls, which hide again
 * after three seconds; completion and errors notify VideoViewManager, and the fullscreen button
 * hands url, title, position and play state to VideoFullScreenActivity.
 */
package com.solrenia.views.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrenia.constants.MASBuilder;
import com.solrenia.manager.MediaProgressManager;
import com.solrenia.manager.VideoViewManager;
import com.solrenia.utils.DateUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.ToastUtils;
import com.solrenia.utils.VideoNetState;
import com.solrenia.views.R;
import com.solrenia.views.ui.VideoFullScreenActivity;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.util.Timer;
import java.util.TimerTask;

public class ListVideoView extends LinearLayout implements VideoNetState.OnVideoClick {
	TextView currentTime;
	TextView allTime;
	SeekBar seek;
	private Timer timer = null;
	private TimerTask timeTask;
	private String url;
	private VideoView video;
	ProgressBar progressBar;
	RelativeLayout control;
	ImageView ivPlay;
	private ImageView ivAll;
	LocalDialog dialog;
	/**
	 * When true, each timer tick skips the network state check.
	 */
	private boolean isDownload = false;
	private VideoNetState netState;
	private String title;
	/**
	 * Every constructor casts its context to Activity, so the view must be created with one;
	 * runOnUiThread and startActivity need it.
	 */
	private Activity context;

	public ListVideoView(Context context) {
		super(context);
		this.context = (Activity) context;
		init();
	}

	public ListVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = (Activity) context;
		init();
	}

	public ListVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = (Activity) context;
		init();
	}

	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void start() {
		video.start();
		ivPlay.setImageResource(R.drawable.video_list_pause);
		// A fresh task on each call, because a cancelled TimerTask cannot be scheduled again.
		timeTask = new TimerTask() {
			// Values from the latest tick; the seek listener reads duration from here when the
			// user drags.
			private long BufferPercentage;
			private long currentposition;
			private long duration;

			@Override
			public void run() {
				// The timer runs on its own background thread, so view updates are posted to the
				// UI thread.
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (video != null) {
							if (!isDownload) {
								netState.showPlayNetState();
							}
							currentposition = video.getCurrentPosition();
							duration = video.getDuration();
							BufferPercentage = video.getBufferPercentage();
							currentTime.setText(DateUtils.transferLongToDate(
									"mm:ss", currentposition));
							allTime.setText(DateUtils.transferLongToDate(
									"mm:ss", duration));
							MLog.s("videoview::currentTime"
									+ DateUtils.transferLongToDate("mm:ss",
											currentposition));
							if (duration > 0) {
								// Position becomes a percentage: 30000 ms of 120000 ms gives 25.
								// The duration check avoids division by zero before the length is
								// known, and the buffer percentage is used as the secondary
								// progress as is.
								seek.setProgress((int) (currentposition * 100 / duration));
								seek.setSecondaryProgress((int) BufferPercentage);
							}
							// The listener is set again on every tick, so it always sees the
							// latest duration.
							seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

								// 触发操作，拖动
								public void onStartTrackingTouch(SeekBar seekBar) {
								}

								// 结束拖动
								public void onStopTrackingTouch(SeekBar seekBar) {
								}

								// 拖动条进度改变
								public void onProgressChanged(SeekBar seekBar,
										int progress, boolean fromUser) {
									if (fromUser) {
										// Converts back: progress 25 with a duration of 120000 ms
										// seeks to 30000 ms. After pause both timer and task are
										// null, so dragging then restarts playback.
										video.seekTo(progress * duration / 100);

										if (timer == null && timeTask == null) {
											start();
										}
									}
								}
							});
						}
					}
				});
			}
		};
		// pause and stopPlayback null the timer after cancelling it, since a cancelled Timer takes
		// no new tasks.
		if (timer == null) {
			timer = new Timer();
		}
		if (timeTask != null && timer != null) {
			try {
				// Runs at once and then every 500 ms. An IllegalStateException, thrown when the
				// timer is cancelled or the task already scheduled, is ignored, leaving only the
				// player started.
				timer.schedule(timeTask, 0, 500);
			} catch (IllegalStateException ise) {
			}
		}
	}

	public void pause() {
		ivPlay.setImageResource(R.drawable.video_list_play);
		video.pause();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timeTask != null) {
			timeTask.cancel();
			timeTask = null;
		}
	}

	public void stopPlayback() {
		video.stopPlayback();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timeTask != null) {
			timeTask.cancel();
			timeTask = null;
		}
	}

	public boolean isPlaying() {
		return video.isPlaying();
	}

	/**
	 * Audio playing through MediaProgressManager is stopped first; the load timer named
	 * VIDEO_LOAD_TIME started here is stopped in onPrepared.
	 */
	public void setVideoPath(String path) {
		MediaProgressManager.getInstance().stopAudio();

		url = path;

		seek.setProgress(0);
		video.setVideoPath(path);
		MASBuilder.start("VIDEO_LOAD_TIME");

	}

	public void destory() {
		stopPlayback();
	}

	public long getCurrentPosition() {
		return video.getCurrentPosition();
	}

	public void seekTo(long pos) {
		video.seekTo(pos);
	}

	/**
	 * Tags are kept on the inner VideoView, so getTag returns what setTag stored there rather than
	 * this layout's own tag.
	 */
	public void setTag(Object object) {
		video.setTag(object);
	}

	public Object getTag() {
		return video.getTag();
	}

	private void init() {
		netState = new VideoNetState(context, this);
		// Inflated with no parent and added to this layout by addView at the end of init.
		View view = LayoutInflater.from(context).inflate(
				R.layout.list_video_view_layout, null);
		video = (VideoView) view.findViewById(R.id.list_video_view);
		progressBar = (ProgressBar) view.findViewById(R.id.list_video_progress);
		control = (RelativeLayout) view
				.findViewById(R.id.list_video_controller);
		ivPlay = (ImageView) view.findViewById(R.id.list_video_btn_play);
		ivAll = (ImageView) view.findViewById(R.id.list_video_btn_all);
		currentTime = (TextView) view
				.findViewById(R.id.list_video_tv_current_time);
		allTime = (TextView) view.findViewById(R.id.list_video_tv_all_time);
		seek = (SeekBar) view.findViewById(R.id.list_video_seek);
		// The built-in Vitamio controller is turned off; the inflated control bar takes its place.
		video.setMediaController(null);
		video.requestFocus();
		progressBar.setVisibility(View.VISIBLE);
		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// On completion the video is rewound, the seek bar and play icon reset, and
				// playback and timer released.
				if (video != null) {
					video.seekTo(0);
					seek.setProgress(0);
					ivPlay.setImageResource(R.drawable.video_list_play);
					MLog.s("video::");
					stopPlayback();
				}
				VideoViewManager.getInstance().stop();
			}
		});

		// 设置播放控件显示与隐藏
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap only reveals the bar; while it is visible taps do nothing and hiding is
				// left to showController.
				if (control.getVisibility() == View.GONE) {
					control.setVisibility(View.VISIBLE);
					MLog.s("showController::11" + control.getVisibility());
					showController();
				}
			}
		});

		ivPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isPlaying()) {
					pause();
					ivPlay.setImageResource(R.drawable.video_list_play);
				} else {
					start();
					ivPlay.setImageResource(R.drawable.video_list_pause);
				}
			}
		});

		// 全屏
		ivAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						VideoFullScreenActivity.class);
				intent.putExtra("video_url", url);
				intent.putExtra("video_title", title);
				intent.putExtra("video_pos",
						getCurrentPosition());
				intent.putExtra("video_state", isPlaying());
				MLog.s("onClick::" + getCurrentPosition());
				context.startActivity(intent);
			}
		});

		// Preparation ends the load: playback starts by itself and the spinner is hidden.
		video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				MASBuilder.stop("VIDEO_LOAD_TIME");
				mp.setPlaybackSpeed(1.0f);
				control.setVisibility(View.VISIBLE);
				start();
				showController();
				progressBar.setVisibility(View.GONE);
				ivPlay.setImageResource(R.drawable.video_list_pause);
			}
		});

		video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				ToastUtils.show("网络不稳定");
				VideoViewManager.getInstance().stop();
				return false;
			}
		});

		addView(view);
	}

	@Override
	public void videoPause() {
		pause();
	}

	@Override
	public void videoStart() {
		start();
	}

	@Override
	public void videoStop() {
		stopPlayback();
	}
	
	/**
	 * Posts a hide three seconds later only if the bar is visible; earlier posts are not removed,
	 * so a pending one can hide the bar sooner after the latest call.
	 */
	public void showController() {
		MLog.s("showController::222" + control.getVisibility());
		if (control.getVisibility() == View.VISIBLE) {
			MLog.s("showController::---");
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					control.setVisibility(View.GONE);
				}
			}, 3000L);
		}
	}

}
