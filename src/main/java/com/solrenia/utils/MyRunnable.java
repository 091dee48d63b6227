/*
 * Updates a Vitamio video's played and total times and the seek bar, and posts a fresh copy of
 * itself on the given handler with zero delay. The next run therefore follows on the handler's
 * thread. It also re-attaches a seek listener each time so user drags seek the video. The
 * no-argument constructor leaves vv_video null, so run then does nothing.
 */
package com.solrenia.utils;

import android.os.Handler;
import android.widget.SeekBar;
import android.widget.TextView;

import io.vov.vitamio.widget.VideoView;

public class MyRunnable implements Runnable {

	private VideoView vv_video;
	private SeekBar seekbar;// 进度条
	private TextView tv_played_time;// 播放时间
	private TextView tv_total_time;// 总时间
	private Handler handler;
	private long currentposition;
	private long duration;
	private long BufferPercentage;

	public MyRunnable() {
		super();
	}

	/**
	 * 带参数的构造方法
	 * 
	 * @param vv_video
	 *            Video控件
	 * @param seekbar
	 *            进度条
	 * @param tv_played_time
	 *            播放时间
	 * @param tv_total_time
	 *            文件总时间
	 * @param handler
	 *            handler类
	 */
	public MyRunnable(VideoView vv_video, SeekBar seekbar, TextView tv_played_time, TextView tv_total_time, Handler handler) {
		super();
		this.vv_video = vv_video;
		this.tv_played_time = tv_played_time;
		this.seekbar = seekbar;
		this.tv_total_time = tv_total_time;
		this.handler = handler;
	}

	public void run() {
		if (vv_video != null) {
			currentposition = vv_video.getCurrentPosition();// 获取当前位置
			duration = vv_video.getDuration();// 获取总时间
			BufferPercentage = vv_video.getBufferPercentage();// 获取缓冲数据

			tv_played_time.setText(DateUtils.transferLongToDate("mm:ss", currentposition));// 播放时间显示
			tv_total_time.setText(DateUtils.transferLongToDate("mm:ss", duration));// 总时间显示

			// The copy shares all views and the handler; run has no exit of its own other than a
			// null video view.
			this.handler.postDelayed(new MyRunnable(vv_video, seekbar, tv_played_time, tv_total_time, handler), 0);

			if (duration > 0) {
				// 设置的进度条
				long pos = currentposition * 100 / duration;
				seekbar.setProgress((int) pos);
			}
			// 给进度条加上监听事件
			seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onStopTrackingTouch(SeekBar seekBar) {

				}

				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					if (fromUser) {
						seekBar.setProgress((int) (progress * duration / 100));
						// Turns the percent back into milliseconds using this run's duration: 25
						// of 120000 seeks to 30000.
						vv_video.seekTo(progress * duration / 100);
					}
				}
			});
		}
	}
}
