/*
 * Lists downloaded videos in a list with pull-to-refresh turned off and lets the host activity
 * switch it into a select-and-delete mode. The host must be a MyLoadActivity that also implements
 * MyShiListener, since onAttach casts it to both. onActivityCreated loads the stored video
 * records, reports whether there are any through showShiMsg, and builds the adapter with a
 * per-position selection map. It also wires the host's select-all checkbox. delete removes the
 * chosen records from the adapter and from storage, and refresh returns both adapter and host to
 * normal mode.
 */
package com.solrenia.views.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solrenia.pulltorefresh.library.PullToRefreshBase;
import com.solrenia.pulltorefresh.library.PullToRefreshListView;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.manager.MediaDownLoadManager;
import com.solrenia.manager.MediaProgressManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.manager.VideoViewManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.MyLoadShiAdapter;
import com.solrenia.views.ui.MyLoadActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class MyLoadShiFragment extends BaseFragment {
	private View view;
	private PullToRefreshListView listview;
	private PullToRefreshListView lv_shi;
	private MyLoadShiAdapter adapter;
	private List<NewsGroup> list;
	/**
	 * Selection flags keyed by list position, all set to false when loading. For three records it
	 * holds {0:false, 1:false, 2:false}.
	 */
	public Map<Integer, Boolean> mapList;
	private MyLoadActivity mActivity;
	private RelativeLayout layout_footer;// listview最后一条item
	private LinearLayout empty_view;
	public boolean isNightMode;
	private ArrayList<NewsGroup> deteleItems;
	public boolean isEdit;
	private MyShiListener myListener;

	/**
	 * Receives the state codes this class sends: 2 when there are no records, 4 when records exist
	 * and 6 when a delete empties the list.
	 */
	public interface MyShiListener{
		public void showShiMsg(int state);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isNightMode = StyleManager.getInstance().isNightMode();
		// The night theme uses its own layouts for the fragment, footer and empty view, chosen
		// once when the view is created.
		if (isNightMode) {
			view = View.inflate(getActivity(),
					R.layout.myload_shi_fragment_night, null);
			layout_footer = (RelativeLayout) View.inflate(getActivity(),
					R.layout.layout_myload_footer_night, null);
			empty_view = (LinearLayout) View.inflate(getActivity(),
					R.layout.myload_empty_layout_night, null);
		} else {
			view = View.inflate(getActivity(), R.layout.myload_shi_fragment,
					null);
			layout_footer = (RelativeLayout) View.inflate(getActivity(),
					R.layout.layout_myload_footer, null);
			empty_view = (LinearLayout) View.inflate(getActivity(),
					R.layout.myload_empty_layout, null);

		}
		listview = (PullToRefreshListView) view
				.findViewById(R.id.shi_layout_listview);
		listview.setMode(PullToRefreshBase.Mode.DISABLED);
		StyleManager.getInstance().setBackgound(listview.getFooterLayout());
		
		if (isNightMode) {
			listview.getListView().setBackgroundColor(
					Color.parseColor("#3e4d60"));
		} else {
			listview.getListView().setBackgroundColor(
					Color.parseColor("#f6f6f6"));
		}
		// Added here in onCreateView, before onActivityCreated attaches the adapter. The empty
		// view is shown while the adapter has no rows.
		listview.getListView().addFooterView(layout_footer);
		listview.setEmptyView(empty_view);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			
			}
			
			// 正在播放的视频滑出可见范围时停止播放
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Stops the video when its index lies above firstVisibleItem-1 or at or past the
				// last visible position. Example: with the first visible row at 5 and the last at
				// 9, index 3 stops, 4 keeps playing and 9 stops.
				if(VideoViewManager.getInstance().currentIndex < firstVisibleItem-1|| VideoViewManager.getInstance().currentIndex >= listview.getListView().getLastVisiblePosition()){
					VideoViewManager.getInstance().stop();
				}
				
			}
		});
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both casts throw ClassCastException if the host is not a MyLoadActivity that implements
		// MyShiListener.
		mActivity = (MyLoadActivity) activity;
		myListener=(MyShiListener) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		list = MediaDownLoadManager.getInStance(20).getMediaDownloadInfo("video");
		if(CheckUtils.isEmptyList(list)){
			myListener.showShiMsg(2);//下载视频暂无记录
			// When the host reports state 2 with an empty list, select-all and delete are disabled
			// and the count is cleared.
			if(mActivity.getState()==2){
				
				mActivity.cb_selectall.setEnabled(false);
				mActivity.cb_selectall.setChecked(false);
				mActivity.rl_delete.setEnabled(false);
				mActivity.getTv_delete_number().setText("");
			}
		}else{
			myListener.showShiMsg(4);//下载视频存在记录
			mapList = new HashMap<Integer, Boolean>();

			// 初始化数据
			for (int i = 0; i < list.size(); i++) {
				NewsGroup tuple = list.get(i);
				mapList.put(i, false);
			}
			// 将处理好的集合传递给适配器
			if (adapter == null) {
				adapter = new MyLoadShiAdapter(getActivity(), list, mapList);
				listview.setAdapter(adapter);
			}
			else{
				listview.setAdapter(adapter);
			}
			if(mActivity.getState() == 2){
				// Restores the checkbox and delete count from the adapter's current selection.
				setRefresh(adapter.getDeleteItems(),adapter.getList());
			}
			mActivity.cb_selectall.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mActivity.cb_selectall.isChecked()) {
						adapter.selectAll();
						mActivity.rl_delete.setEnabled(true);
					} else {
						adapter.unselectAll();
						mActivity.rl_delete.setEnabled(false);
					}
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
		// Playback is stopped on both resume and pause, so no video keeps playing when the page
		// changes.
		MediaProgressManager.getInstance().stopVideo();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MediaProgressManager.getInstance().stopVideo();
	}
	
	/**
	 * 获取数据
	 */
	@Override
	public void getData() {

	}

	/**
	 * 风格改变时执行的操作
	 */
	@Override
	public void OnStyleChange() {

	}

	/**
	 * Matches each selected id against the id of the first GroupData in every entry, so all
	 * entries sharing that id are collected. The cost is selected count times list size.
	 */
	public void delete() {

		deteleItems = new ArrayList<NewsGroup>();
		//找寻被删除的item
		for (String id : adapter.getDeleteItems()) {
			for (NewsGroup entry : adapter.getList()) {
				if (((GroupData) entry.getGroup_data().get(0)).getId().equals(id)) {
					deteleItems.add(entry);
				}
			}
		}

		for (int i = 0; i < deteleItems.size(); i++) {
			if (adapter.getList().contains(deteleItems.get(i))) {
				adapter.getList().remove(deteleItems.get(i));
			}
		}
		//删除数据库
		MediaDownLoadManager.getInStance(20).delete(deteleItems);
		// The stored records are deleted before the adapter is refreshed.
		refresh(adapter.getList());
	}

	/**
	 * After a delete the count reads (0), delete is disabled, the adapter gets the remaining list
	 * and both adapter and host return to normal mode. Code 6 is sent only when nothing is left.
	 */
	private void refresh(List<NewsGroup> lists) {
		if(lists.size()==0){
			myListener.showShiMsg(6);//视频为空
		}
		 mActivity.getTv_delete_number().setText("(0)");
		 mActivity.getRl_delete().setEnabled(false);
		 adapter.setRefreshData(lists);
		 adapter.inNormalMode();
		 mActivity.changeModeToNormal();
	}

	public void onChange(boolean isEdit) {
		this.isEdit = isEdit;
		if (isEdit) {
			// Builds an empty adapter when none exists yet, so entering edit mode before loading
			// still has one to switch.
			if (adapter == null) {
				adapter = new MyLoadShiAdapter();
			}
			adapter.inEditMode();
		} else {
			adapter.inNormalMode();
		}
	}

	/**
	 * The checkbox and count follow the selection size: 0 leaves select-all enabled but unchecked,
	 * a count equal to the list size checks it, and any other count unchecks it. Example: 2 of 5
	 * selected shows (2), unchecked, with delete enabled.
	 */
	public void setRefresh(HashSet<String> deleteItems, List<NewsGroup> list2) {
		//调整发生变化为全选,全删
		if(list2==null){
			mActivity.cb_selectall.setEnabled(false);
			mActivity.cb_selectall.setChecked(false);
			mActivity.getTv_delete_number().setText("");
			mActivity.rl_delete.setEnabled(false);
		}
		if (deleteItems.size() == 0) {
			mActivity.cb_selectall.setEnabled(true);//防止全删之后，无法勾选
			mActivity.cb_selectall.setChecked(false);
			mActivity.getTv_delete_number().setText("");
			mActivity.rl_delete.setEnabled(false);
		} else if (deleteItems.size() == list2.size()) {
			mActivity.cb_selectall.setChecked(true);
			mActivity.cb_selectall.setEnabled(true);
			mActivity.getTv_delete_number().setText(
					"(" + deleteItems.size() + ")");
			mActivity.rl_delete.setEnabled(true);
		} else {
			mActivity.cb_selectall.setChecked(false);
			mActivity.cb_selectall.setClickable(true);
			mActivity.getTv_delete_number().setText(
					"(" + deleteItems.size() + ")");
			mActivity.rl_delete.setEnabled(true);
		}
	}
	public MyLoadShiAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(MyLoadShiAdapter adapter) {
		this.adapter = adapter;
	}

	// 切换时，fragment的生命周期方法不会执行，可以通过重写该方法，进行一些刷新操作
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// Returns early before the view exists. After that, the root is hidden with GONE whenever
		// the fragment is not the visible page.
		if (this.getView() == null) {
			return;
		}
		this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}

}
