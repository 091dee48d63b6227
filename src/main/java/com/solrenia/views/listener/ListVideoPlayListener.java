/*
 * Click handler that plays a list item's video inline in the given container. On a click it runs
 * the optional pre-click callback, stops any playing audio, then checks the item's first video
 * link. An empty link shows a toast; a link already downloaded starts at once; any other link
 * starts only from the videoStart callback of a network-state prompt. Both start paths clear the
 * shared VideoViewManager singleton, create the player in the container, register the container,
 * play button and cover image with it, and hide the button and cover.
 */
package com.solrenia.views.listener;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dd.music.audio.DDAudioManager;
import com.solrenia.base.App;
import com.solrenia.entry.GroupData;
import com.solrenia.manager.MediaDownLoadManager;
import com.solrenia.manager.MediaProgressManager;
import com.solrenia.manager.VideoViewManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.ToastUtils;
import com.solrenia.utils.VideoNetState;

public class ListVideoPlayListener implements View.OnClickListener {

	private OnPreClickListener onPreClickListener;
	private Context context;
	private LayoutInflater inflater;
	private GroupData data;
	// 容器，装videoView
	private LinearLayout layout;

	private ImageView btnPlay;
	private ImageView pic;
	private int position;

	public ListVideoPlayListener(Context context, LinearLayout layout,
			ImageView btnPlay, ImageView pic, GroupData data, int position,
			OnPreClickListener onPreClickListener) {
		this.context = context;
		inflater = LayoutInflater.from(App.getInstance());
		this.layout = layout;
		this.btnPlay = btnPlay;
		this.pic = pic;
		this.position = position;
		this.data = data;
		this.onPreClickListener = onPreClickListener;
	}

	@Override
	public void onClick(View v) {
		MLog.s("onClick");
		// A child in the container means a video is already attached there, so further clicks do
		// nothing until it is removed.
		if (layout.getChildCount() == 0) {

			if (onPreClickListener != null) {
				onPreClickListener.onPreClick(v);
			}

			// Playing audio is stopped through MediaProgressManager before the link is checked, so
			// it stops even when the link turns out empty.
			if (DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
				MediaProgressManager.getInstance().stopAudio();
			}

			if (CheckUtils.isEmptyStr(data.getVideo_link_1())) {
				ToastUtils.show("地址无效");
			} else if (MediaDownLoadManager.getInStance(20).isDownLoad(
					data.getVideo_link_1(), "video")) {
				// 下载好了，直接播
				VideoViewManager.getInstance().clear();
				// Passes true here and false in the prompt path; that flag is the only difference
				// between the two setups.
				VideoViewManager.getInstance().create(context, layout, data,
						true, position);
				VideoViewManager.getInstance().setContainer(layout);
				VideoViewManager.getInstance().setBtnPlay(btnPlay);
				VideoViewManager.getInstance().setPic(pic);
				btnPlay.setVisibility(View.GONE);
				pic.setVisibility(View.GONE);
			} else {
				// The context is cast to Activity, so this listener must be built with an Activity
				// context whenever the video is not downloaded.
				new VideoNetState((Activity) context,
						new VideoNetState.OnVideoClick() {

							@Override
							public void videoStop() {
							}

							@Override
							public void videoStart() {

								VideoViewManager.getInstance().clear();
								VideoViewManager.getInstance().create(context,
										layout, data, false, position);
								VideoViewManager.getInstance().setContainer(
										layout);
								VideoViewManager.getInstance()
										.setBtnPlay(btnPlay);
								VideoViewManager.getInstance().setPic(pic);
								btnPlay.setVisibility(View.GONE);
								pic.setVisibility(View.GONE);

							}

							@Override
							public void videoPause() {
							}
						}).showPlayNetState2();

			}
		}
	}
}
