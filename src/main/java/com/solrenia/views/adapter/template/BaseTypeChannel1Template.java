/*
 * Builds one list row for a single channel name and opens that channel when the name is tapped. It
 * shows a letter header above rows that start a new initial. Rows before unAlphaSize never show a
 * header. From there on, each row compares the upper-cased first letter of its English name with
 * that of the previous row in dataList, and shows the letter only when they differ. Recycled rows
 * are reused only when tagged with this class's ViewHolder.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenia.entry.TopChannel;
import com.solrenia.manager.channel.CityChannelDataUtils;
import com.solrenia.utils.MLog;
import com.solrenia.views.R;

import java.util.List;

public class BaseTypeChannel1Template {

	public static View getView(View convertView, final TopChannel topChannel,
			LayoutInflater inflater, final Context context, int position,
			int unAlphaSize, List<TopChannel> dataList) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.channel_list_item1, null);
			initView(holder, convertView);
		} else {
			Object obj = convertView.getTag();
			if (obj instanceof ViewHolder) {
				holder = (ViewHolder) obj;
			} else {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.channel_list_item1, null);
				initView(holder, convertView);
			}
		}
		initStyle(holder, convertView);

		if (topChannel != null) {
			MLog.s("BaseTypeChannel1Template::" + topChannel.getName());
			MLog.s("BaseTypeChannel1Template::" + topChannel.getEnglish_name());

			String data = topChannel.getName();
			holder.mName.setText(data);
			holder.mName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CityChannelDataUtils.getInstance().jump(context, topChannel);
				}
			});

			// Example: with unAlphaSize 3, position 3 has no previous alphabetical row, so
			// preAlpha stays empty and its header always shows. Position 4 shows a header only if
			// its initial differs from position 3's.
			if (position >= unAlphaSize) {
				// substring(0, 1) requires a non-null, non-empty English name on this row and,
				// further down, on the previous row.
				String currentAlpha = topChannel.getEnglish_name().substring(0, 1).toUpperCase();
				TopChannel pretopChannel = null;
				if (position - 1 >= unAlphaSize) {
					pretopChannel = dataList.get(position - 1);
				}
				String preAlpha = "";
				if (pretopChannel != null) {
					preAlpha = pretopChannel.getEnglish_name().substring(0, 1).toUpperCase();
				}
				if (!preAlpha.equals(currentAlpha)) {
					holder.mFirst_alpha_lay.setVisibility(View.VISIBLE);
					holder.mFirst_alpha.setText(currentAlpha);
				} else {
					// Hiding explicitly matters because a recycled row may still show a header
					// from its previous position.
					holder.mFirst_alpha_lay.setVisibility(View.GONE);
				}
			} else {
				holder.mFirst_alpha_lay.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	static class ViewHolder {
		TextView mName;
		TextView mFirst_alpha;
		LinearLayout mFirst_alpha_lay;
	}

	private static void initView(ViewHolder holder, View convertView) {
		holder.mName = (TextView) convertView.findViewById(R.id.name);
		holder.mFirst_alpha = (TextView) convertView.findViewById(R.id.first_alpha);
		holder.mFirst_alpha_lay = (LinearLayout) convertView.findViewById(R.id.first_alpha_lay);
		convertView.setTag(holder);
	}


	/**
	 * 初始化样式
	 *
	 * @param holder
	 * @param convertView
	 */
	private static void initStyle(ViewHolder holder, View convertView) {

	}
}
