/*
 * Runs a polling rank room. startLive hands the adapter's max and since ids to LiveDataUtils,
 * registers RankReceiver and starts RankPollingService. stopLive clears the ids, unregisters the
 * receiver and stops the service. In between, each broadcast carrying a CommentData under RANKDATA
 * goes either straight into the adapter or into the listNew buffer, depending on selcetion.
 */
package com.solrenia.views.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.solrenia.entry.CommentBlock;
import com.solrenia.entry.CommentData;
import com.solrenia.manager.live.LiveDataUtils;
import com.solrenia.service.RankPollingService;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.PollingUtils;

import java.util.ArrayList;

/**
 * 问答房间
 */
public class RankRoomFragment extends BaseLiveFragment {

	/**
	 * 广播中排行数据的key
	 */
	public static final String RANKDATA = "rankData";

	/**
	 * Created once in initView and reused, so startLive and stopLive register and unregister the
	 * same instance.
	 */
	private RankReceiver receiver;

	@Override
	protected void initView() {
		super.initView();
		receiver = new RankReceiver();
		this.seconds = 20;
	}

	@Override
	public void onShowView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

	}

	@Override
	public void startLive() {
		// Both guards return before the receiver or service is touched, so isRunning stays false
		// when there is no live activity.
		if(activity == null){
			return;
		}
		if (!activity.isActivityAlive()) {
			return;
		}
		// The ids are handed over before the service starts, so its polls can continue from what
		// the adapter already holds.
		LiveDataUtils.setMaxId(adapter.getMaxId());
		LiveDataUtils.setSinceId(adapter.getSinceId());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(RankReceiver.ACTION);
		activity.registerReceiver(receiver, intentFilter);
		PollingUtils.startPollingService(activity, 0, RankPollingService.class,
				"com.solrenia.service.RankPollingService");
		isRunning = true;
	}

	@Override
	public void stopLive(boolean isAutomatic) {
		LiveDataUtils.setMaxId("");
		LiveDataUtils.setSinceId("");
		// Unregistering a receiver that is not registered throws, for example when stopLive runs
		// without a prior startLive; the catch lets the service still be stopped.
		try {
			activity.unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		PollingUtils.stopPollingService(activity, RankPollingService.class,
				"com.solrenia.service.RankPollingService");
		isRunning = false;
		// Automatic stops keep the rows on screen; only a manual stop empties and redraws the
		// list.
		if (!isAutomatic) {
			adapter.cleanList();
			adapter.notifyDataSetChanged();
		}
	}

	public class RankReceiver extends BroadcastReceiver {

		public static final String ACTION = "com.solrenia.RANKRECEIVER";

		@Override
		public void onReceive(Context context, Intent intent) {
			listView.onRefreshComplete();
			Bundle bundle = intent.getExtras();
			CommentData rankData = (CommentData) bundle
					.getSerializable(RANKDATA);
			if (rankData != null) {
				ArrayList<CommentBlock> list = rankData.getComments();
				if (CheckUtils.isNoEmptyList(list)) {
					MLog.i("rank adapter.getList()=" + adapter.getList());
					// With no list yet or selcetion at 0, the rows go to the adapter; otherwise
					// new rows are put ahead of the buffered ones, e.g. listNew [c] plus broadcast
					// [a,b] becomes [a,b,c].
					if (adapter.getList() == null || selcetion == 0) {
						MLog.i("rank 1111111 ");
						adapter.addNewList(list);
					} else {
						MLog.i("rank 222222 selcetion=" + selcetion);
						ArrayList<CommentBlock> listOld = new ArrayList<CommentBlock>();
						listOld.addAll(listNew);
						listNew.clear();
						listNew.addAll(list);
						listNew.addAll(listOld);
					}
				}
			}
		}
	}

}
