/*
 * Gives AudioView the detail-screen layout, choosing a day or night layout by StyleManager's
 * current mode, and looks up its controls by id. The go-ahead, previous and next hooks return
 * null, so this layout offers play/stop, more, back, time text, seek bar and share. showNotify
 * does nothing.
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

import com.solrenia.manager.StyleManager;
import com.solrenia.views.R;

public class AudioDetailView extends AudioView {
	public AudioDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public View onFindBackground(LayoutInflater inflater) {
		// Inflated with a null root, so the caller decides where this view is attached.
		View view;
		if (StyleManager.getInstance().isNightMode()) {
			view = inflater.inflate(R.layout.layout_audio_detail_night, null);
		} else {
			view = inflater.inflate(R.layout.layout_audio_detail, null);
		}
		return view;
	}

	@Override
	public CheckBox onFindCb_playOrStop(View parent) {
		return (CheckBox) parent.findViewById(R.id.cb_playOrStop);
	}

	/**
	 * Returns null, so no go-ahead control is found in this layout.
	 */
	@Override
	public CheckBox onFindCb_goAhead(View parent) {
		return null;
	}

	/**
	 * Returns null here and in onFindBtn_next, so this variant has no previous or next buttons.
	 */
	@Override
	public ImageView onFindBtn_previous(View parent) {
		return null;
	}

	@Override
	public ImageView onFindBtn_next(View parent) {
		return null;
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
		// Cast to the ShareButton widget, so the btn_share element in both layouts must be that
		// type or this throws ClassCastException.
		return (ShareButton) parent.findViewById(R.id.btn_share);
	}
	
	/**
	 * Empty, so play or stop changes show no notification from this variant.
	 */
	@Override
	public void showNotify(boolean isStop){
	}
}
