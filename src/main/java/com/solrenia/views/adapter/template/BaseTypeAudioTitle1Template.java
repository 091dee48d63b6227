/*
 * Shows a single line, the short title of the first GroupData, and hides it when the group is null
 * or has no data. A recycled view is reused only when its tag is this file's own nested
 * ViewHolder.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.views.R;

public class BaseTypeAudioTitle1Template {

	/**
	 * Being a separate nested type, this holder fails the instanceof check against
	 * BaseTypeAudioTitle2Template's ViewHolder, so the two row types never reuse each other's
	 * views.
	 */
	static class ViewHolder {
		TextView title;
	}

	public static View getView(View convertView,NewsGroup newsGroup, LayoutInflater mInflater,boolean mOnlyWifi,Context mContext) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.base_title_audio1_template, null);
			initView(viewHolder, convertView);
		} else {
			if (!(convertView.getTag() instanceof ViewHolder)) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.base_title_audio1_template, null);
				initView(viewHolder, convertView);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
		}
		initStyle(viewHolder, convertView);

		// The title is set VISIBLE in the non-empty case because a recycled row may have been
		// hidden by an earlier empty group.
		if (newsGroup!=null&&newsGroup.getGroup_data()!=null&&newsGroup.getGroup_data().size()>0) {
			final GroupData group_data = newsGroup.getGroup_data().get(0);
			viewHolder.title.setVisibility(View.VISIBLE);
			viewHolder.title.setText(group_data.getShort_title());
		} else {
			viewHolder.title.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	/**
	 * Intentionally empty: this row takes no StyleManager colours or background.
	 */
	private static void initStyle(ViewHolder viewHolder, View convertView) {
	}
	private static void initView(ViewHolder viewHolder, View convertView) {
		viewHolder.title = (TextView) convertView.findViewById(R.id.title);
		convertView.setTag(viewHolder);
	}
}
