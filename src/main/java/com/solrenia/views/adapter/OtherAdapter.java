/*
 * Backs a grid of channel names in which the last cell, or one chosen cell, can be drawn with no
 * text. The chosen cell stays blank until remove() deletes it from the list. Each bind also
 * updates an optional title view to say whether any channels remain.
 */
package com.solrenia.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrenia.entry.TopChannel;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.views.R;
import com.solrenia.views.widget.TabGridView;

import java.util.List;

/**
 * 栏目列表的adapter
 */
public class OtherAdapter extends BaseAdapter {
	private Context context;

	/** 是否可见 */
	boolean isVisible = true;
	/**
	 * 栏目列表
	 */
	public List<TopChannel> channelList;
	/** 要删除的position */
	public int remove_position = -1;
	/**
	 * 标题2
	 */
	private TextView groupTitle2;

	@SuppressWarnings("unused")
	private TabGridView tabGridView;

	public OtherAdapter(Context context, List<TopChannel> channelList) {
		this.context = context;
		this.channelList = channelList;
	}

	@Override
	public int getCount() {
		return (channelList == null) ? 0 : channelList.size();
	}

	@Override
	public TopChannel getItem(int position) {
		// Returns null for a null or empty list; getView calls getName on the result, so it is
		// reached only when getCount is above zero.
		return CheckUtils.isNoEmptyList(channelList) ? channelList.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获取视图
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			if (StyleManager.getInstance().isNightMode()) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.channel_item_night, null);
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.channel_item, null);
			}
			holder.item_text = (TextView) convertView
					.findViewById(R.id.text_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		convertView.setEnabled(true);
		String channel = getItem(position).getName();
		holder.item_text.setText(channel);
		// Names of three or more characters get 14sp text, shorter ones 16sp.
		if (channel.length() >= 3) {
			holder.item_text.setTextSize(14.0F);
		} else {
			holder.item_text.setTextSize(16.0F);
		}
		if ((!isVisible) && (position == -1 + channelList.size())) {
			holder.item_text.setText("");
		}
		if (remove_position == position) {
			holder.item_text.setText("");
		}
		// Runs on every bind, so the title follows the count whenever the grid redraws.
		changeTitleTip();
		return convertView;
	}

	public void setChannelList(List<TopChannel> channelList) {
		this.channelList = channelList;
		notifyDataSetChanged();
	}

	public List<TopChannel> getChannnelList() {
		return channelList;
	}

	public void addItem(TopChannel channel) {
		channelList.add(channel);
		notifyDataSetChanged();
	}

	public void addPositionItem(int position, TopChannel channel) {
		channelList.add(position, channel);
		notifyDataSetChanged();
	}

	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}

	/**
	 * Needs a prior setRemove, because remove_position starts at -1 and is reset to -1 after each
	 * removal.
	 */
	public void remove() {
		remove(remove_position);
	}

	public void remove(int position) {
		channelList.remove(position);
		remove_position = -1;
		notifyDataSetChanged();
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean visible) {
		this.isVisible = visible;
	}

	class ViewHolder {
		TextView item_text;
	}

	public void setTitleTip2(TextView groupTitle2) {
		this.groupTitle2 = groupTitle2;
	}

	/**
	 * Shows the no-channel text when the list is null or empty and the regular text otherwise; it
	 * does nothing until setTitleTip2 supplies a view.
	 */
	public void changeTitleTip() {
		if (groupTitle2 != null) {
			if (getCount() <= 0) {
				groupTitle2.setText(R.string.select_channel_title2_no);
			} else {
				groupTitle2.setText(R.string.select_channel_title2);
			}
		}
	}

}
