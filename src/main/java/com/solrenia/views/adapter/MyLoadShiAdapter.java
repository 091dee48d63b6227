/*
 * Lists downloaded videos for MyLoadActivity and lets the user tick rows for deletion while in
 * edit mode. Rows are shown in reverse list order, so position 0 binds the last NewsGroup. Each
 * row binds the first GroupData of its group. The ids of ticked items go into deleteItems, and
 * every checkbox change updates the activity's select-all checkbox, delete button and count label.
 * inEditMode and inNormalMode switch the checkboxes on or off and clear the selection. selectAll
 * and unselectAll fill or empty the set and refresh the count label.
 */
package com.solrenia.views.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenia.pulltorefresh.library.PullToRefreshListView;
import com.solrenia.base.App;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.VideoViewManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.StatisticUtils;
import com.solrenia.views.R;
import com.solrenia.views.listener.ListVideoPlayListener;
import com.solrenia.views.listener.OnPreClickListener;
import com.solrenia.views.ui.MyLoadActivity;
import com.solrenia.views.widget.CollectView;
import com.solrenia.views.widget.MyImageView;
import com.solrenia.views.widget.ShareButton;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyLoadShiAdapter extends BaseAdapter {

	private MyLoadActivity context;
	private List<NewsGroup> list;
	private PullToRefreshListView lv;
	private HashMap<String, Object> map;
	private Handler handler;
	private boolean isEditMode = false;
	private boolean isNightMode = false;
	/**
	 * Holds the GroupData ids chosen for deletion. Because it is a set, ticking an item twice or
	 * calling selectAll repeatedly does not change the count.
	 */
	private HashSet<String> deleteItems = new HashSet<String>();

	/**
	 * Any checkbox change sets every key in this map to the same value, true when ticking and
	 * false when unticking. Only the adapter built with the three-argument FragmentActivity
	 * constructor receives a map.
	 */
	private Map<Integer, Boolean> mapList;

	/**
	 * Leaves list null, so getCount returns 0 and no rows are bound.
	 */
	public MyLoadShiAdapter() {
		isNightMode = StyleManager.getInstance().isNightMode();
	}

	/**
	 * The context must actually be a MyLoadActivity, because the cast runs at construction and the
	 * checkbox callbacks call its getters.
	 */
	public MyLoadShiAdapter(Context context, List<NewsGroup> list, PullToRefreshListView lv) {
		this.context = (MyLoadActivity) context;
		this.list = list;
		this.lv = lv;
		map = new HashMap<String, Object>();
		handler = new Handler();
		isNightMode = StyleManager.getInstance().isNightMode();
	}

	public MyLoadShiAdapter(FragmentActivity context, List<NewsGroup> list) {
		this.context = (MyLoadActivity) context;
		this.list = list;
		map = new HashMap<String, Object>();
		handler = new Handler();
		isNightMode = StyleManager.getInstance().isNightMode();
	}

	public MyLoadShiAdapter(FragmentActivity context, List<NewsGroup> list, Map<Integer, Boolean> mapList) {
		this.context = (MyLoadActivity) context;
		this.list = list;
		map = new HashMap<String, Object>();
		handler = new Handler();
		isNightMode = StyleManager.getInstance().isNightMode();
		this.mapList = mapList;
	}
	
	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			if (isNightMode) {
				convertView = LayoutInflater.from(context).inflate(R.layout.myload_shi_night, null);
			}else {
				convertView = LayoutInflater.from(context).inflate(R.layout.myload_shi, null);
			}
			initView(holder, convertView);

		} else {
			// A recycled view whose tag is not a ViewHolder is thrown away and a new row is
			// inflated in its place.
			Object obj = convertView.getTag();
			if (obj instanceof ViewHolder) {
				holder = (ViewHolder)obj;
			} else {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.myload_shi, null);
				initView(holder, convertView);
			}
		}

		initStyle(holder, convertView);

		// The thumbnail area height is recomputed on each bind from ImageUtils, so every row has
		// the same video frame height.
		int height = ImageUtils.getVideoImageHeight(context);
		LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) holder.rLayout.getLayoutParams();
		lParams.height = height;
		holder.rLayout.setLayoutParams(lParams);

		if (CheckUtils.isNoEmptyList(list)) {
			// Maps the position in reverse order. For example, with 5 groups, position 0 reads
			// index 4 and position 4 reads index 0.
			int p = getCount() - 1 - position;
			if(p>=getCount()){
				return convertView;
			}
			final GroupData data = (GroupData) list.get(getCount() - 1 - position).getGroup_data().get(0);
			if (null != data) {
				holder.collect.setData(data);
				holder.share.setData(data);
				holder.tvTitle.setText(data.getShort_title());
				holder.tvTime.setText(data.getMedias_times());

				if (CheckUtils.isNoEmptyList(data.getImage())) {
					ImageUtils.loadBitmapOnlyWifi((String) data.getImage().get(0), holder.videoPic, App.isOnlyWifiForList,
							R.drawable.pic_default_new);
				} else {
					ImageUtils.loadBitmapOnlyWifi("", holder.videoPic, App.isOnlyWifiForList, R.drawable.pic_default_new);
				}
				// When VideoViewManager already has a player for this item, the thumbnail and play
				// button are hidden so the player shows through.
				if (VideoViewManager.getInstance().isCreate(data)) {
					holder.videoPic.setVisibility(View.GONE);
					holder.videoPlay.setVisibility(View.GONE);
				} else {
					holder.videoPic.setVisibility(View.VISIBLE);
					holder.videoPlay.setVisibility(View.VISIBLE);
				}
				// The play listener is replaced on every bind so it points at the current item and
				// position. It also logs a statistics click before playback.
				holder.videoPlay.setOnClickListener(new ListVideoPlayListener(context, holder.layout, holder.videoPlay, holder.videoPic,data,position,new OnPreClickListener() {
					
					@Override
					public void onPreClick(View v) {
						StatisticUtils.setClickDb("MY_DOWNLOAD_VIDEO_PLAY_BTN");
					}
				}));
				
			}
		}
		// In edit mode the play button is disabled, so tapping a row only toggles its checkbox.
		if (isEditMode) {
			holder.cb.setVisibility(View.VISIBLE);
			holder.videoPlay.setEnabled(false);
		} else {
			holder.cb.setVisibility(View.GONE);
			holder.videoPlay.setEnabled(true);
		}
		/**
		 * 编辑模式的监听事件 调用setOnCheckedChangeListener
		 * 
		 */
		if (position < list.size()) {
			// Uses the same reversed index as the binding above, so each checkbox belongs to the
			// item displayed in its row.
			final GroupData item = (GroupData) list.get(list.size() - 1 - position).getGroup_data().get(0);
			item.setTags(position + "");
			// Clears the old listener before restoring the checked state. Otherwise a recycled
			// checkbox would fire the previous row's listener and change deleteItems.
			holder.cb.setOnCheckedChangeListener(null);
			if (deleteItems.contains(item.getId())) {
				holder.cb.setChecked(true);
			} else {
				holder.cb.setChecked(false);
			}
			holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					Set<Integer> set = mapList.keySet();
					Iterator<Integer> ite = set.iterator();
					if (isChecked) {
						while (ite.hasNext()) {
							Integer kk = ite.next();
							mapList.put(kk, true);
						}
						addDeteleItem(item.getId());
						// Select-all is ticked only when every listed item is in the set. For
						// example, 3 of 3 ticks it, while unticking any one item clears it.
						if (deleteItems.size() == list.size()) {
							context.getCb_selectall().setChecked(true);
							context.getRl_delete().setEnabled(true);
						}

					} else {
						while (ite.hasNext()) {
							Integer kk = ite.next();
							mapList.put(kk, false);
						}
						deleteItems.remove(item.getId());
						context.getCb_selectall().setChecked(false);
					}
					// The delete button stays enabled exactly while at least one item is selected,
					// and the label shows the count as "(n)".
					if (deleteItems.size() == 0) {
						context.getRl_delete().setEnabled(false);
					} else {
						context.getRl_delete().setEnabled(true);
					}
					context.getTv_delete_number().setText("(" + deleteItems.size() + ")");
				}
			});
		}
		return convertView;
	}

	protected void addDeteleItem(String id) {
		deleteItems.add(id);
	}

	class ViewHolder {
		ImageView videoPic;
		TextView tvTitle;
		TextView tvTime;
		MyImageView myImg;
		ShareButton share;
		CollectView collect;
		View bgView;
		LinearLayout layout;
		ImageView videoPlay;
		RelativeLayout rLayout;
		CheckBox cb;
		ProgressBar mProgressBar;
	}

	/**
	 * Reads night mode from StyleManager on every call rather than using the adapter's cached
	 * flag.
	 */
	private static void initStyle(ViewHolder holder, View convertView) {
		StyleManager.getInstance().setItemTitleTextColor(holder.tvTitle);
		StyleManager.getInstance().setItemDateTextColor(holder.tvTime);
		StyleManager.getInstance().setBackgound(convertView);
		holder.collect.setBackground();
		try {
			Drawable drawable;
			if (StyleManager.getInstance().isNightMode()) {
				drawable = App.getInstance().getResources().getDrawable(R.drawable.video_list_clock_night);
			}else {
				drawable = App.getInstance().getResources().getDrawable(R.drawable.video_list_clock);
			}
			// setCompoundDrawables draws a drawable only within bounds that were already set, so
			// the bounds are set first from its minimum size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.tvTime.setCompoundDrawables(drawable, null, null, null);
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}
	}

	/**
	 * Stores the holder as the view tag. getView relies on that tag to recognise reusable rows.
	 */
	private static void initView(ViewHolder holder, View convertView) {
		holder.bgView = convertView.findViewById(R.id.video_view_bg);
		holder.layout = (LinearLayout)convertView.findViewById(R.id.video_container);
		holder.videoPic = (ImageView) convertView.findViewById(R.id.video_video_pic);
		holder.videoPlay = (ImageView) convertView.findViewById(R.id.video_play);
		holder.tvTitle = (TextView) convertView.findViewById(R.id.video_tv_title);
		holder.tvTime = (TextView) convertView.findViewById(R.id.video_tv_time);
		holder.share = (ShareButton) convertView.findViewById(R.id.video_img_share);
		holder.collect = (CollectView) convertView.findViewById(R.id.video_img_collect);
		holder.rLayout = (RelativeLayout) convertView.findViewById(R.id.video_top);
		holder.mProgressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
		holder.cb = (CheckBox) convertView.findViewById(R.id.cb_delete);
		convertView.setTag(holder);
	}

	/**
	 * Entering edit mode starts with an empty selection, and every row rebinds to show its
	 * checkbox.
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
	 * 全选后计数和恢复全选为空时计数
	 */
	public void selectAll() {
		// Adds the id of each group's first GroupData. This updates the count label but leaves the
		// delete button state unchanged.
		for (NewsGroup newsGroup : list) {
			deleteItems.add(((GroupData) newsGroup.getGroup_data().get(0)).getId());
		}
		notifyDataSetChanged();
		context.getTv_delete_number().setText("(" + deleteItems.size() + ")");
	}

	public void unselectAll() {
		deleteItems.clear();
		notifyDataSetChanged();
		context.getTv_delete_number().setText("(" + deleteItems.size() + ")");
	}

	/**
	 * Unlike setList, this method refreshes the list view right away.
	 */
	public void setRefreshData(List<NewsGroup> newlist) {
		list = newlist;
		notifyDataSetChanged();
	}

	/**
	 * Replaces the selection set with the caller's set, and getDeleteItems returns the live set.
	 */
	public void setDeleteItems(HashSet<String> deleteItems) {
		this.deleteItems = deleteItems;
	}

	public HashSet<String> getDeleteItems() {
		return deleteItems;
	}

	public List<NewsGroup> getList() {
		return list;
	}

	public void setList(List<NewsGroup> list) {
		this.list = list;
	}

}
