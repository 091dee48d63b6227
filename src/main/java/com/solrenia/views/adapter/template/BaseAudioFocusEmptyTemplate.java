/*
 * Inflates the empty-audio layout with no parent on every call and returns it, whatever view was
 * passed in.
 */
package com.solrenia.views.adapter.template;

import android.view.LayoutInflater;
import android.view.View;

import com.solrenia.views.R;

/**
 *
 * @describe 空状态
 */
public class BaseAudioFocusEmptyTemplate {
	public static View getView(View convertView, LayoutInflater inflater) {
		convertView = inflater.inflate(R.layout.empty_audio_layout, null);
		
		return convertView;
	}
}
