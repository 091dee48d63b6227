/*
 * Shows the first GroupData's short title next to a coloured view, both in a red that depends on
 * day or night mode, and marks the row view disabled. Like the other templates, it reuses a view
 * only when the tag is its own ViewHolder. Styling runs on every bind, and the title is hidden
 * when the group has no data.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.manager.StyleManager;
import com.solrenia.views.R;

public class BaseTypeAudioTitle2Template {

	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater mInflater,
			boolean mOnlyWifi, Context mContext) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.base_title_audio2_template, null);
			initView(viewHolder, convertView);
		} else {
			if (!(convertView.getTag() instanceof ViewHolder)) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.base_title_audio2_template, null);
				initView(viewHolder, convertView);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
		}
		initStyle(viewHolder, convertView);

		// The title is set VISIBLE again in the non-empty branch because a recycled row may have
		// been hidden earlier.
		if (newsGroup != null && newsGroup.getGroup_data() != null
				&& newsGroup.getGroup_data().size() > 0) {
			final GroupData group_data = newsGroup.getGroup_data().get(0);
			viewHolder.title.setVisibility(View.VISIBLE);
			viewHolder.title.setText(group_data.getShort_title());
		} else {
			viewHolder.title.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * iv_1 is only given a background colour matching the title's red.
	 */
	static class ViewHolder {
		TextView title;
		View iv_1;
	}

	private static void initStyle(ViewHolder viewHolder, View convertView) {
		// Background variant 11 is applied before the night-mode colours.
		StyleManager.getInstance().setItemBackground(convertView,
				11);
		if (StyleManager.getInstance().isNightMode()) {
			viewHolder.title.setTextColor(App.getInstance().getResources()
					.getColor(R.color.night_bg_red));
			viewHolder.iv_1.setBackgroundColor(App.getInstance().getResources()
					.getColor(R.color.night_bg_red));
		} else {
			viewHolder.title.setTextColor(App.getInstance().getResources()
					.getColor(R.color.bg_red));
			viewHolder.iv_1.setBackgroundColor(App.getInstance().getResources()
					.getColor(R.color.bg_red));
		}
		// The row view is set disabled on every bind, and no click listener is attached to it
		// here.
		convertView.setEnabled(false);
	}

	private static void initView(ViewHolder viewHolder, View convertView) {
		viewHolder.title = (TextView) convertView.findViewById(R.id.title);
		viewHolder.iv_1 = convertView.findViewById(R.id.iv_1);
		convertView.setTag(viewHolder);
	}
}
