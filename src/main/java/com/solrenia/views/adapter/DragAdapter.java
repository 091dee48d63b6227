/*
 * Supplies one row view per channel for a draggable list and lets callers reorder, add and delete
 * channels. Drag code calls exchange to move an item and record the drop slot. getView then
 * renders that slot blank and selected once. setVisible, setShowDropItem and setRemove set flags
 * that getView reads on the next redraw to hide specific rows. Every mutation sets isListChanged
 * so callers can tell whether the order needs saving.
 */
package com.solrenia.views.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.base.App;
import com.solrenia.entry.TopChannel;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.views.R;

import java.util.ArrayList;
import java.util.List;

public class DragAdapter extends BaseAdapter {
	private Context context;
	public List<TopChannel> channelList;
	/**
	 * Index the last exchange dropped into; getView blanks this row once while isChanged is set.
	 */
	private int holdPosition;
	private boolean isItemShow = false;
	private boolean isChanged = false;
	private boolean isListChanged = false;
	/**
	 * When false, getView blanks the last row, for example while a new channel is still animating
	 * in.
	 */
	boolean isVisible = true;
	/**
	 * Row marked for deletion, or -1 when none; getView blanks its text until remove runs.
	 */
	public int remove_position = -1;

	private boolean editStatus = false;
	/**
	 * These view fields are overwritten on every getView call, so they only hold the row built
	 * most recently.
	 */
	private RelativeLayout layout;
	private TextView item_text ;
	private TextView desc;
	private ImageView line;
	private ImageView delete;
	public DragAdapter(Context context) {
		this.context = context;
		channelList = new ArrayList<>();
	}

	public int getCount() {
		return (channelList == null) ? 0 : channelList.size();
	}

	@Override
	public TopChannel getItem(int position) {
		return CheckUtils.isNoEmptyList(channelList) ? channelList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int itemPosition = position;
		TopChannel channel = getItem(position);
		convertView = StyleManager.getInstance().isNightMode() ? LayoutInflater.from(context).inflate( R.layout.channel_top_item_night, null ) : LayoutInflater.from(context).inflate( R.layout.channel_top_item, null );
		layout = (RelativeLayout) convertView.findViewById(R.id.select_channel_item);
		item_text = (TextView) convertView.findViewById(R.id.text_item);
		desc = (TextView) convertView.findViewById(R.id.select_desc_item);
		line = (ImageView) convertView.findViewById(R.id.select_channel_line);
		delete = (ImageView) convertView.findViewById(R.id.select_del);

		String descText = channel.getName();
		int length = descText.length();
		// Two- and three-character names are stacked one character per line, in smaller text for
		// three. For example, a three-character name becomes three lines at 7sp. Names of any
		// other length leave desc as the layout set it.
		if(length == 2){
			desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			desc.setText(descText.substring(0,1) + "\n" + descText.substring(1,2));
		}else if(length == 3){
			desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
			desc.setText(descText.substring(0,1) + "\n" + descText.substring(1,2) + "\n" + descText.substring(2,3));
		}
		item_text.setText(channel.getAlias_name());
		if(StyleManager.getInstance().isNightMode()){
			layout.setBackgroundResource(R.drawable.subscribe_item_bg_night);
		}else{
			layout.setBackgroundResource(R.drawable.subscribe_item_bg);
		}

		// Category "2" rows are disabled and drawn in the muted style for the current theme.
		if ("2".equals(channel.getCategory_id())) {
			layout.setEnabled(false);
			if (StyleManager.getInstance().isNightMode()) {
				item_text.setTextColor(App.getInstance().getResources().getColor(R.color.night_find_success_color));
				desc.setTextColor(App.getInstance().getResources().getColor(R.color.night_find_success_color));
				line.setImageResource(R.color.night_find_success_color);
				layout.setBackgroundResource(0);
			} else {
				item_text.setTextColor(App.getInstance().getResources().getColor(R.color.home_gray));
				desc.setTextColor(App.getInstance().getResources().getColor(R.color.home_gray));
				line.setImageResource(R.drawable.custom_channel_top_wen_line);
				layout.setBackgroundColor(App.getInstance().getResources().getColor(R.color.white));
			}
			}
		channel.getCategory_id();
		String category_type = channel.getCategory_type();
		if (editStatus) {
			// Only "classify" and "local" channels get a delete button, and only in edit mode; the
			// callback gets this row's index.
			if ("classify".equals(category_type) || "local".equals(category_type)) {
				delete.setVisibility(View.VISIBLE);
				delete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(callBack != null) callBack.callBack(itemPosition);
					}
				});
			} else {
				delete.setVisibility(View.INVISIBLE);
			}
		} else {
			delete.setVisibility(View.INVISIBLE);
		}
		// Clearing isChanged here means the blank placeholder shows for a single render of
		// holdPosition.
		if (isChanged && (position == holdPosition) && !isItemShow) {
			item_text.setText("");
			layout.setSelected(true);
			layout.setEnabled(true);
			isChanged = false;
		}
		if (!isVisible && (position == -1 + channelList.size())) {
			item_text.setText("");
			layout.setSelected(true);
			layout.setEnabled(true);
		}
		if(remove_position == position){
			item_text.setText("");
		}
		
		return convertView;
	}

	/** 添加频道 */
	public void addItem(TopChannel channel) {
		channelList.add(channel);
		isListChanged = true;
		notifyDataSetChanged();
	}

	public void exchange(int dragPostion, int dropPostion) {
		// Moves the dragged item by inserting a copy and then removing the old entry. For drag 1
		// to 3 in [A,B,C,D], B is added at 4 and index 1 removed, giving [A,C,D,B]. For drag 3 to
		// 1, D is added at 1, shifting the old D to 4, which is removed, giving [A,D,B,C].
		holdPosition = dropPostion;
		TopChannel dragItem = getItem(dragPostion);
		if (dragPostion < dropPostion) {
			channelList.add(dropPostion + 1, dragItem);
			channelList.remove(dragPostion);
		} else {
			if (dropPostion >= 0) { // 目标位置为负时不插入
				channelList.add(dropPostion, dragItem);
				channelList.remove(dragPostion + 1);
			}
		}
		// These flags are set even when a negative drop index skipped the move.
		isChanged = true;
		isListChanged = true;
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the live list, so changes made through it bypass notifyDataSetChanged and
	 * isListChanged.
	 */
	public List<TopChannel> getChannnelList() {
		return channelList;
	}

	/** 设置删除的position */
	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}
	
	/** 删除标记的频道 */
	public void remove() {
		remove(remove_position);
	}

	public void remove(int position) {
		channelList.remove(position);
		// Resets the marker so no row stays blanked after the deletion.
		remove_position = -1;
		isListChanged = true;
		notifyDataSetChanged();
	}

	/**
	 * @category 设置频道列表是否改变
	 * @param isListChanged
	 */
	public void setListChanged(boolean isListChanged) {
		this.isListChanged = isListChanged;
	}

	/** 设置频道列表 */
	public void setListData(List<TopChannel> list) {
		// Swaps in the caller's list by reference and leaves isListChanged as it was.
		channelList = list;
		notifyDataSetChanged();
	}

	public boolean isVisible() {
		return isVisible;
	}
	
	public boolean isListChanged() {
		return isListChanged;
	}

	public void setVisible(boolean visible) {
		isVisible = visible;
	}
	
	public void setShowDropItem(boolean show) {
		isItemShow = show;
	}

	public boolean isEditStatus() {
		return editStatus;
	}

	public void setEditStatus(boolean editStatus) {
		this.editStatus = editStatus;
		notifyDataSetChanged();
	}
	
	private DeleteClickCallBack callBack;

	/** 删除的点击监听 */
	public void setCallBack(DeleteClickCallBack callBack) {
		this.callBack = callBack;
	}
	
	public DeleteClickCallBack getCallBack(){
		return callBack;
	}
	
	public interface DeleteClickCallBack {
		void callBack(int postion);
	}
}
