/*
 * Shows a list of AskGovernment entries as an alphabetic index. Each row shows the entry's name
 * and, at the start of a new letter group, a letter header in place of the divider line. Whether a
 * row starts a group is worked out during getView by comparing the row's initial with the previous
 * entry's, so the list must already be sorted by first character. The layout is chosen by night
 * mode when a row is inflated.
 */
package com.solrenia.views.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrenia.entry.AskGovernment;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.views.R;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<AskGovernment> modes;

	public CityAdapter(Context context) {
		super();
		this.context = context;
		modes = new ArrayList<AskGovernment>();
	}

	/**
	 * Replaces the list without notifying, so the caller must call notifyDataSetChanged
	 * afterwards.
	 */
	public void setData(ArrayList<AskGovernment> modes) {
		this.modes = modes;
	}

	@Override
	public int getCount() {
		return modes.size();
	}

	@Override
	public Object getItem(int position) {
		return modes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup viewGroup) {
		ViewHolder holder;
		AskGovernment info = null;

		// Rows are reused through the ViewHolder kept in the tag. A recycled row keeps the day or
		// night layout it was inflated with.
		if (convertView == null) {
			holder = new ViewHolder();
			if (StyleManager.getInstance().isNightMode()) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.alphalistview_item_night, null);
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.alphalistview_item, null);
			}
			holder.fistAlphaTextView = (TextView) convertView
					.findViewById(R.id.tai_first_alpha);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.tai_name);
			holder.line = (View) convertView.findViewById(R.id.tai_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AskGovernment cityInfo = modes.get(position);

		if (cityInfo != null) {
			String name = cityInfo.getName();

			if (!TextUtils.isEmpty(name)) {
				holder.nameTextView.setText(name);
			}

			// Only the first character of getFirstChar, upper-cased, is the group key. An empty
			// first-char string would make substring throw here.
			String currentAlpha = cityInfo.getFirstChar().substring(0, 1)
					.toUpperCase();
			// Row 0 has no previous entry, so previewStr stays "" and the first row always shows a
			// header.
			if (position - 1 >= 0) {
				info = modes.get(position - 1);
			}
			String previewStr = "";
			if (info != null) {
				previewStr = info.getFirstChar().substring(0, 1).toUpperCase();
			}

			// A header replaces the divider line only when the initial changes. For first chars
			// "b", "b", "c", rows 0 and 2 show headers "B" and "C", and row 1 shows the line.
			if (!previewStr.equals(currentAlpha)) {
				holder.fistAlphaTextView.setVisibility(View.VISIBLE);
				holder.line.setVisibility(View.GONE);
				// The group key "热" is expanded to the label "热门城市". Every other key is shown as
				// the bare letter.
				if (!CheckUtils.isEmptyStr(currentAlpha)
						&& currentAlpha.equals("热")) {
					holder.fistAlphaTextView.setText(currentAlpha + "门城市");
				} else {
					holder.fistAlphaTextView.setText(currentAlpha);
				}
			} else {
				holder.fistAlphaTextView.setVisibility(View.GONE);
				holder.line.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView fistAlphaTextView;

		TextView nameTextView;

		View line;
	}
}
