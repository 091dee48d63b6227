/*
 * Snaps a pull-to-refresh list to one of two rows when a finger lifts, so that either the title or
 * the search box of its SearchView header ends up at the top. addHelper feeds touch events from
 * two listeners into OnTouch, which keeps only startY between a press and its release.
 */
package com.solrenia.gesture;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solrenia.base.App;
import com.solrenia.pulltorefresh.library.PullToRefreshBase;
import com.solrenia.pulltorefresh.library.PullToRefreshListView;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.views.widget.SearchView;

public class HeaderListViewHelper {
	
	private SearchView header;
	private PullToRefreshListView  listview;
	private int min_distance;
	private float startY=0;
	
	/**
	 * 标题栏View
	 * @param header
	 * @param listview
	 */
	public HeaderListViewHelper(SearchView header, PullToRefreshListView listview) {
		this.header = header;
		this.listview = listview;
		// Threshold in pixels that a downward drag must pass.
		min_distance = DeviceParameter.dip2px(App.getInstance(), 30);
	}

	/**
	 * 事件逻辑处理
	 * @param event
	 */
	private void OnTouch(MotionEvent event) {
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		if(listview!=null && header!=null && lp!=null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				// With a 90-px threshold, lifting 120 px below the press while row 1 is first
				// visible scrolls to row 1, unless a refresh is running; any shorter or upward
				// travel falls to the next branch and scrolls to row 2.
				if(event.getY()-startY>min_distance) {
					if((listview.getListView().getFirstVisiblePosition() == 1) && (!listview.isRefreshing())) {
						// 滑到title部分，显示标题
						listview.getListView().smoothScrollToPositionFromTop(1, 0);
					}
				}else if(event.getY()-startY<min_distance){
					if (listview.getListView().getFirstVisiblePosition() == 1) {
						//显示标题部分，滑到搜索框
						listview.getListView().smoothScrollToPositionFromTop(2, 0);
					}
				}
				startY = 0;
			default:
				break;
			}
		}
	}

	public void addHelper() {
		if(listview!=null && header!=null) {
			listview.setOnTouchListener(new View.OnTouchListener() {
	
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					OnTouch(event);
					// Returning false leaves the event unconsumed, so the list still scrolls
					// itself.
					return false;
				}
			});
			listview.setOnTouchListViewListener(new PullToRefreshBase.OnTouchListViewListener() {
				
				@Override
				public void onTouch(MotionEvent event) {
					OnTouch(event);
				}
			});
		}
	}
}
