/*
 * Builds one list row that shows a channel group's name as a header above a grid of its child
 * channels, and opens a child channel when its grid cell is tapped. getView reuses a recycled row
 * only when its tag is this class's ViewHolder. Otherwise it inflates a fresh row and binds the
 * holder through initView.
 */
package com.solrenia.views.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenia.entry.TopChannel;
import com.solrenia.manager.channel.CityChannelDataUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.ChannelAdapter;

import java.util.ArrayList;

public class BaseTypeChannel0Template {

	/**
	 * The position, unAlphaSize and dataList arguments are not read here. A null topChannel
	 * returns the row without rebinding its header or grid.
	 */
	public static View getView(View convertView, final TopChannel topChannel,
			LayoutInflater inflater, final Context context, int position,
			int unAlphaSize, ArrayList<TopChannel> dataList) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.channel_list_item0, null);
			initView(holder, convertView);
		} else {
			Object obj = convertView.getTag();
			// A recycled row from another template carries a different tag, so it is replaced
			// instead of being cast.
			if (obj instanceof ViewHolder) {
				holder = (ViewHolder) obj;
			} else {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.channel_list_item0, null);
				initView(holder, convertView);
			}
		}
		initStyle(holder, convertView);
		if (topChannel != null) {
			// A new adapter is built on every bind, so the grid always lists the current
			// topChannel's children.
			final ChannelAdapter adapter = new ChannelAdapter(context);
			adapter.setDatas(topChannel.getChild());
			holder.mChannel_gd.setAdapter(adapter);
			holder.mFirst_alpha_lay.setVisibility(View.VISIBLE);
			holder.mFirst_alpha.setText(topChannel.getName());
			holder.mChannel_gd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					TopChannel temp = (TopChannel) adapter.getItem(position);
					// haschild is set on the TopChannel object held by the adapter, so the change
					// stays in that data after the jump.
					temp.setHaschild("0");//表示没有了
					CityChannelDataUtils.getInstance().jump(context, temp);
				}
			});
		}
		return convertView;
	}
	static class ViewHolder {
		GridView mChannel_gd;
		TextView mFirst_alpha;
		LinearLayout mFirst_alpha_lay;
	}
	/**
	 * Looks up the views once and stores the holder as the row's tag, which is how getView
	 * recognises the row for reuse.
	 */
	private static void initView(ViewHolder holder, View convertView) {
		holder.mChannel_gd = (GridView) convertView.findViewById(R.id.channel_gd);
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
