/*
 * Shows the downloaded "audio" items in a list and lets the hosting MyLoadActivity select and
 * delete them. onCreateView inflates a day or night layout plus an empty view and a footer.
 * onActivityCreated loads the items from MediaDownLoadManager, sorts them newest download first
 * and binds a MyLoadTingAdapter. The fragment sets the activity's select-all checkbox, delete
 * button and counter directly, so it needs a host that is a MyLoadActivity and also implements
 * MyContentListener. onChange switches the adapter between edit and normal mode, and delete
 * removes the selected items from the adapter and the manager before refresh resets the screen.
 */
package com.solrenia.views.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solrenia.pulltorefresh.library.PullToRefreshBase;
import com.solrenia.pulltorefresh.library.PullToRefreshListView;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.manager.MediaDownLoadManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.views.R;
import com.solrenia.views.adapter.MyLoadTingAdapter;
import com.solrenia.views.ui.MyLoadActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class MyLoadTingFragment extends BaseFragment{

	private PullToRefreshListView listview;
	private boolean isEdit;
	private MyLoadActivity mActivity;
	public boolean isNightMode;
	private MyContentListener myListener;
	private RelativeLayout layout_footer;
	private LinearLayout empty_view;
	private MyLoadTingAdapter adapter;
	private boolean isLoadingData;
	private ArrayList<NewsGroup> list = null;
	
	/**
	 * The host activity implements this callback and receives the integer codes this fragment
	 * sends, which are 1, 3 and 5.
	 */
	public interface MyContentListener {
		public void showMsg(int MSGCODE);
	}
	@Override
	public void getData() {
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Night mode is read only here, so the chosen layouts stay as they are until the view is
		// created again.
		isNightMode = StyleManager.getInstance().isNightMode();
		View view;
		if (isNightMode) {
			view = inflater.inflate(R.layout.myload_ting_fragment_night, null);
			layout_footer = (RelativeLayout) View.inflate(getActivity(), R.layout.layout_myload_footer_night, null);
			empty_view = (LinearLayout) View.inflate(getActivity(), R.layout.myload_empty_layout_ting_night, null);
		}else {
			view = View.inflate(getActivity(), R.layout.myload_ting_fragment, null);
			layout_footer = (RelativeLayout) View.inflate(getActivity(),R.layout.layout_myload_footer, null);
			empty_view = (LinearLayout) View.inflate(getActivity(), R.layout.myload_empty_ting_layout, null);
		}
		listview = (PullToRefreshListView) view.findViewById(R.id.myload_ting_listview);
		// Pull-to-refresh is switched off because the list is filled only from data already on the
		// device.
		listview.setMode(PullToRefreshBase.Mode.DISABLED);
		StyleManager.getInstance().setBackgound(listview.getFooterLayout());
		if (isNightMode) {
			listview.getListView().setBackgroundColor(Color.parseColor("#3e4d60"));
		}else {
			listview.getListView().setBackgroundColor(Color.parseColor("#f6f6f6"));
		}
		// While the list has no rows, empty_view is shown in its place.
		listview.setEmptyView(empty_view);
		listview.getListView().addFooterView(layout_footer);
		return view;
	}
	
	@Override
	public void OnStyleChange() {
		
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both casts throw ClassCastException unless the host is a MyLoadActivity that also
		// implements MyContentListener.
		mActivity = (MyLoadActivity)activity;
		myListener = (MyContentListener) activity;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Reads the audio download entries, and this list is what a newly created adapter holds.
		list = MediaDownLoadManager.getInStance(10).getMediaDownloadInfo("audio");
		if (CheckUtils.isEmptyList(list)) {
			myListener.showMsg(1);
			// In activity state 1 with nothing to show, the select-all box and delete button are
			// disabled and the counter is cleared.
			if (mActivity.getState() == 1) {
				mActivity.cb_selectall.setEnabled(false);
				mActivity.cb_selectall.setChecked(false);
				mActivity.rl_delete.setEnabled(false);
				mActivity.getTv_delete_number().setText("");
			}
		}else {
			// Sorts in place with the static comparator, so for download times 100 and 300 the
			// item with 300 comes first.
			Collections.sort(list,comparator);
			myListener.showMsg(3);
			// An adapter that already exists, for example one made by onChange, is reattached
			// instead of being built again.
			if (adapter == null) {
				adapter = new MyLoadTingAdapter(getActivity(), list);
				listview.setAdapter(adapter);
			}else {
				listview.setAdapter(adapter);
			}
			// In state 1, brings the checkbox, delete button and counter in line with the
			// adapter's current selection.
			if (mActivity.getState() == 1) {
				setRefresh(adapter.getDeleteItems(), adapter.getList());
			}
			mActivity.cb_selectall.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The checkbox has already toggled by the time onClick runs, so isChecked
					// gives the new state.
					if (mActivity.cb_selectall.isChecked()) {
						adapter.selectAll();
						mActivity.rl_delete.setEnabled(true);
					}else {
						adapter.unselectAll();
						mActivity.rl_delete.setEnabled(false);
					}
				}
			});
		}
	}
	
	
	//切换到编辑状态
	public void onChange(boolean isEdit) {
		this.isEdit = isEdit;
		if (isEdit) {//编辑状态
			// When edit mode is entered before any data has loaded, an empty adapter is built with
			// the no-argument constructor so the mode can still be set.
			if (adapter == null) {
				adapter = new MyLoadTingAdapter();
			}
			adapter.inEditMode();
		}else {//普通状态
			adapter.inNormalMode();
		}
	}
	
	/**
	 * Orders groups by the download time of their first GroupData, largest first, so every group
	 * needs at least one GroupData or get(0) throws.
	 */
	public static Comparator<NewsGroup> comparator = new Comparator<NewsGroup>() {
		
		@Override
		public int compare(NewsGroup temp1, NewsGroup temp2) {
			long time1 = ((GroupData) temp1.getGroup_data().get(0)).getDownLoadTime();
			long time2 = ((GroupData) temp2.getGroup_data().get(0)).getDownLoadTime();
			if (time1 > time2) {
				return -1;
			}
			return 1;
		}
	};

	/**
	 * Collects each group whose first GroupData id is in the adapter's selected-id set. It removes
	 * those groups from the adapter's list, deletes them through MediaDownLoadManager, and then
	 * resets the screen.
	 */
	public void delete() {
		ArrayList<NewsGroup> dList = new ArrayList<NewsGroup>();
		HashSet<String> set = adapter.getDeleteItems();
		// The matches are collected first and removed afterwards so the list is not changed while
		// it is being iterated. Each selected id scans the whole list, so the work is ids times
		// items.
		for (String id : set) {
			Iterator<NewsGroup> it = adapter.getList().iterator();
			while(it.hasNext()){
				NewsGroup newsGroup = it.next();
				if (TextUtils.equals(((GroupData) newsGroup.getGroup_data().get(0)).getId(), id)){
					dList.add(newsGroup);
				}
			}
		}
		for (int i = 0; i < dList.size(); i++) {
			if (adapter.getList().contains(dList.get(i))) {
				adapter.getList().remove(dList.get(i));
			}
		}
		MediaDownLoadManager.getInStance(10).delete(dList);
		refresh(adapter.getList());
	}

	private void refresh(ArrayList<NewsGroup> list) {
		// Code 5 is sent only when the deletion left the list empty. After that the counter shows
		// "(0)", delete is disabled, and both the adapter and the activity go back to normal mode.
		if (list.size() == 0) {
			myListener.showMsg(5);
		}
		mActivity.getTv_delete_number().setText("(0)");
		mActivity.rl_delete.setEnabled(false);
		adapter.setRefreshData(list);
		adapter.inNormalMode();
		mActivity.changeModeToNormal();
	}
	
	
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// getView is null before onCreateView, so the visibility change only applies once the view
		// exists.
		if (this.getView() != null)
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}
	/**
	 * 全选，反选
	 */
	public void setRefresh(HashSet<String> set,List<NewsGroup> list) {
		// A null list disables every control. Otherwise the selection size picks one of three
		// states: zero leaves the box enabled and unchecked, equal to the list size checks it, and
		// anything in between leaves it unchecked. For example, 2 of 5 selected shows "(2)" with
		// the box unchecked and delete enabled.
		if (list == null) {
			mActivity.cb_selectall.setEnabled(false);
			mActivity.cb_selectall.setChecked(false);
			mActivity.getTv_delete_number().setText("");
			mActivity.rl_delete.setEnabled(false);
		}else {
			if (set.size() == 0) {
				mActivity.cb_selectall.setEnabled(true);
				mActivity.cb_selectall.setChecked(false);
				mActivity.getTv_delete_number().setText("");
				mActivity.rl_delete.setEnabled(false);
			}
			else if(set.size() == list.size()) {
				mActivity.cb_selectall.setChecked(true);
				mActivity.cb_selectall.setEnabled(true);
				mActivity.getTv_delete_number().setText("("+set.size()+")");
				mActivity.rl_delete.setEnabled(true);
			}else {
				mActivity.cb_selectall.setChecked(false);
				mActivity.cb_selectall.setEnabled(true);
				mActivity.getTv_delete_number().setText("("+set.size()+")");
				mActivity.rl_delete.setEnabled(true);
			}
		}
		
	}
	
	
}
