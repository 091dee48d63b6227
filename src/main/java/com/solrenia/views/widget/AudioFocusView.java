/*
 * Gives AudioView a compact playback bar made from one layout, with no night-mode choice, and
 * looks up its controls by id. The previous and next buttons have their backgrounds dimmed to
 * alpha 128 while they are looked up, so each lookup also changes their appearance. It offers
 * play/stop, go-ahead, previous, next, more, back, time text and seek bar, and its share hook
 * returns null. showNotify does nothing.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrenia.views.R;

/**
 * 获得焦点样式
 */
public class AudioFocusView extends AudioView {
	public AudioFocusView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public View onFindBackground(LayoutInflater inflater) {
		// The same layout is used in day and night mode.
		return inflater.inflate(R.layout.layout_listen_mp3_title, null);
	}

	@Override
	public CheckBox onFindCb_playOrStop(View parent) {
		CheckBox playOrstop = (CheckBox) parent.findViewById(R.id.cb_playOrStop);
		return playOrstop;
	}

	@Override
	public CheckBox onFindCb_goAhead(View parent) {
		return (CheckBox) parent.findViewById(R.id.cb_go_ahead);
	}
	
	@Override
	public ImageView onFindBtn_previous(View parent) {
		ImageView btn_previous = (ImageView) parent.findViewById(R.id.btn_previous);
		// 128 of 255 draws the background at about half opacity; it fails with a
		// NullPointerException if the layout gives btn_previous no background.
		btn_previous.getBackground().setAlpha(128);
		return btn_previous;
	}

	@Override
	public ImageView onFindBtn_next(View parent) {
		ImageView btn_next = (ImageView) parent.findViewById(R.id.btn_next);
		// The same half-opacity dimming as btn_previous, under the same need for a background.
		btn_next.getBackground().setAlpha(128);
		return btn_next;
	}

	@Override
	public ImageView onFindBtn_more(View parent) {
		return (ImageView) parent.findViewById(R.id.btn_more);
	}

	@Override
	public ImageView onFindBtn_back(View parent) {
		return (ImageView) parent.findViewById(R.id.iv_back);
	}

	@Override
	public TextView onFindTv_time(View parent) {
		return (TextView) parent.findViewById(R.id.tv_time);
	}

	@Override
	public SeekBar onFindSeekBar(View parent) {
		return (SeekBar) parent.findViewById(R.id.seek_bar);
	}

	@Override
	public ShareButton onFindBtn_share(View parent) {
		// Returns null, so this variant has no share button.
		return null;
	}

	@Override
	public void showNotify(boolean isStop) {
	}
}
