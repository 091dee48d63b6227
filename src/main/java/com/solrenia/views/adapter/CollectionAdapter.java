/*
 * Shows saved (collected) news items in a list and supports a multi-select delete mode. Selected
 * news ids are kept in deleteItems. Each row's checkbox adds or removes its id there and updates
 * the owning CollectionActivity's select-all box, delete button and count label. inEditMode and
 * inNormalMode clear the selection and show or hide the checkboxes. Night mode is read once, in
 * the constructor.
 */
package com.solrenia.views.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solrenia.entry.CollectionItem;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.TimeUtils;
import com.solrenia.views.R;
import com.solrenia.views.ui.CollectionActivity;

import java.util.ArrayList;
import java.util.HashSet;

public class CollectionAdapter extends BaseAdapter {

	private boolean isEditMode = false;
	private boolean isNightMode = false;
	/**
	 * Holds news ids, not positions, so a selection stays attached to the same items when rows are
	 * recycled. Being a set, checking the same id twice counts once.
	 */
	private HashSet<String>  deleteItems=new HashSet<String>();
	/**
	 * The adapter writes straight into this activity's select-all checkbox, delete button and
	 * count label, so these must be present when selection changes.
	 */
	private CollectionActivity context;
	public HashSet<String> getDeleteItems() {
		return deleteItems;
	}


	public boolean isEditMode() {
		return isEditMode;
	}

	public CollectionAdapter(CollectionActivity context) {
		this.context=context;
		mInflater = LayoutInflater.from(context);
		// Night mode is captured once here, so a later style change only shows in a new adapter.
		isNightMode = StyleManager.getInstance().isNightMode();
	}

	/**
	 * Switching modes always clears the selection before redrawing, so entering or leaving edit
	 * mode starts with nothing selected.
	 */
	public void inEditMode() {
		 deleteItems.clear();
		isEditMode = true;
		notifyDataSetChanged();
	}

	public void inNormalMode() {
		 deleteItems.clear();
         isEditMode = false;
		notifyDataSetChanged();
	}

	/**
	 * Adds every item's id and sets the count label to "(n)", e.g. "(5)" for five items. list must
	 * already be set.
	 */
	public void selectAll() {
		for (CollectionItem temp : list) {
			 deleteItems.add(temp.getNews_id());
		}
		notifyDataSetChanged();
		context.getTv_delete_number().setText("(" + deleteItems.size() + ")");
	}

	public void unselectAll() {
	    deleteItems.clear();
		notifyDataSetChanged();
		context.getTv_delete_number().setText("(" + deleteItems.size() + ")");
	}

	private void addDeteleItem(String id) {
		deleteItems.add(id);
	}
	
	private void removeDeleteItem(String id) {
		deleteItems.remove(id);
	}
	
	/**
	 * Changes only the flag, with no redraw and no clearing of the selection, unlike inEditMode
	 * and inNormalMode.
	 */
	public void setEditMode(boolean isEditMode) {
		this.isEditMode = isEditMode;
	}
	
	LayoutInflater mInflater;
    private ArrayList<CollectionItem>  list;

	public void setEnableFisrtDivider(boolean bool) {
	}

	public ArrayList<CollectionItem> getList() {
		return list;
	}

	/**
	 * Replaces the list without a redraw. setRefreshData does the same and also notifies.
	 */
	public void setList(ArrayList<CollectionItem> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null or empty list reports zero rows.
		return (CheckUtils.isEmptyList(list)||list==null) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		MLog.i("getView pos=" + position);
		CollectionItemHoder holder = null;
		View v = convertView;
		if (v == null) {
			holder = new CollectionItemHoder();
			if (isNightMode) {
				v = mInflater.inflate(R.layout.collect_list_item_night, null);
			}else {
				v = mInflater.inflate(R.layout.collect_list_item, null);
			}
			holder.tvTitle = (TextView) v.findViewById(R.id.collect_list_title);
			holder.tvTime = (TextView) v.findViewById(R.id.collect_list_time);
			holder.cb_delete = (CheckBox) v.findViewById(R.id.cb_delete);
			v.setTag(holder);

		} else {

			holder = (CollectionItemHoder) convertView.getTag();

		}
		// Checkbox visibility is set on every bind, because a recycled row may come from the other
		// mode.
		if(isEditMode)
			holder.cb_delete.setVisibility(View.VISIBLE);
		else
			holder.cb_delete.setVisibility(View.GONE);
		if (position < list.size()) {

			final CollectionItem item = (CollectionItem) list.get(position);
			String title = item.getNews_title();
			holder.tvTitle
					.setText(CheckUtils.isEmptyStr(title) ? "" : title
							.replaceAll("<br>", "\n"));
			try {
				long collectTime = Long.parseLong(item.getTime());
				// Values with fewer than 13 digits are treated as seconds and scaled to
				// milliseconds, e.g. "1500000000" (10 digits) becomes 1500000000000. If parsing
				// fails, the time text is left as it was.
				if (Long.toString(collectTime).length() < 13) {

					holder.tvTime.setText(TimeUtils.formatCommentTime(collectTime * 1000));

				} else
					holder.tvTime.setText(TimeUtils.formatCommentTime(collectTime));
			} catch (Exception e) {

			}
			// The old listener is removed before setChecked. Otherwise, on a recycled row, the
			// listener bound to the previous item would fire and add or remove the wrong id.
			holder.cb_delete.setOnCheckedChangeListener(null);

			if (deleteItems.contains(item.getNews_id())) {
				holder.cb_delete.setChecked(true);
			} else {
				holder.cb_delete.setChecked(false);
			}
			holder.cb_delete
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {

							// When the selection reaches the full list size, the select-all box is
							// checked. Any uncheck clears the select-all box.
							if (isChecked) {
								addDeteleItem(item.getNews_id());
								if (deleteItems.size() == list.size()) {
									context.getCb_selectall().setChecked(true);
								}
							} else {
								removeDeleteItem(item.getNews_id());
								context.getCb_selectall().setChecked(false);
							}
							// The delete button is enabled only while at least one id is selected,
							// and the label shows the count, e.g. "(2)".
							if (deleteItems.size() == 0) {
								context.getRl_delete().setEnabled(false);
							} else {
								context.getRl_delete().setEnabled(true);
							}
							context.getTv_delete_number().setText(
									"(" + deleteItems.size() + ")");
						}
					});

		}
		return v;
	}
	static class CollectionItemHoder{
		
		TextView tvTitle;
		TextView tvTime;
		CheckBox cb_delete;
	}
	/**
	 * Sets the list and redraws at once. It does not clear deleteItems, so ids selected earlier
	 * stay in the set.
	 */
	public void setRefreshData(ArrayList<CollectionItem> list) {
		this.list=list;
		this.notifyDataSetChanged();
		
	}
}
