/*
 * Shows TopChannel names as text cells, using a smaller text size for longer names and, when
 * showFirstGray is on, a distinct background for the first cell. setDatas replaces the data and
 * refreshes at once. Changing showFirstGray affects only rows bound after the change.
 */
package com.solrenia.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrenia.entry.TopChannel;
import com.solrenia.views.R;

import java.util.ArrayList;

public class ChannelAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<TopChannel> datas;
	public boolean showFirstGray=false;

	public ChannelAdapter(Context context) {
		this.context = context;

	}

	@Override
	public int getCount() {
		// A null data list counts as empty, so nothing is drawn before setDatas is called.
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas != null && datas.size() > 0 ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is ignored, so no state carries
		// over between rows.
		View view = LayoutInflater.from(context).inflate(
				R.layout.channel_view_item, null);

		final TopChannel channel = (TopChannel) getItem(position);
		final TextView item_text = (TextView) view.findViewById(R.id.text_item);
		String descText = channel.getName();
		int length = descText.length();
		item_text.setText(descText);
		// Names of three or more characters get 13sp and shorter ones 16sp, e.g. "体育" gets 16sp
		// and "国际新闻" gets 13sp.
		if (length >= 3) {
			item_text.setTextSize(13f);
		} else {
			item_text.setTextSize(16f);
		}
		item_text.setText(descText);
		// When showFirstGray is off, no background is set and the layout's own background stays.
		if(showFirstGray){
			if(position==0){
				view.setBackgroundResource(R.drawable.subscribe_item_bg3);
			}else{
				view.setBackgroundResource(R.drawable.subscribe_item_bg);
			}
		}
		return view;
	}

	public void setDatas(ArrayList<TopChannel> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	public ArrayList<TopChannel> getDatas() {
		return datas;
	}

	public boolean isShowFirstGray() {
		return showFirstGray;
	}

	public void setShowFirstGray(boolean showFirstGray) {
		this.showFirstGray = showFirstGray;
	}

}
