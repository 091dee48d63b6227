/*
 * Runs live updates for a comment list in two directions. startLive copies the adapter's max and
 * since ids into LiveDataUtils, registers the inner LiveReceiver and starts LivePollingService.
 * stopLive undoes each of those steps. Results come back as broadcasts carrying a serialized
 * CommentData and an int result code. The receiver either merges new comments into the list or
 * clears its top entries.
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
import com.solrenia.service.LivePollingService;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.PollingUtils;

import java.util.ArrayList;

public class LiveRoomFragment extends BaseLiveFragment {

	@Override
	protected void initView() {
		super.initView();
		// The receiver is created only here, and both startLive and stopLive use it, so initView
		// must run before either.
		receiver = new LiveReceiver();
	}
	
	

	@Override
	public void onShowView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

	}


	@Override
	public void startLive() {
		if (activity != null && activity.isActivityAlive()) {
			// The ids are copied from the adapter at the moment polling starts; stopLive resets
			// both to empty strings.
			LiveDataUtils.setMaxId(adapter.getMaxId());
			LiveDataUtils.setSinceId(adapter.getSinceId());
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(LiveReceiver.ACTION);
			try {
				// A failed registration is only logged, so polling still starts and isRunning is
				// still set to true.
				activity.registerReceiver(receiver, intentFilter);
			} catch (Exception e) {
			    MLog.s("Live:changeState=1111111111+printStackTrace=");
				e.printStackTrace();
			}
			MLog.s("Live:changeState=22222222+="  );
			PollingUtils.startPollingService(activity, 0,
					LivePollingService.class, "com.solrenia.service.LivePollingService");
			isRunning = true;
		}
	}

	@Override
	public void stopLive(boolean isAutomatic) {
		MLog.s("Live:stopLive"+getClass().getName());
		// Unlike startLive, this path does not check that the activity is alive before using it.
		LiveDataUtils.setMaxId("");
		LiveDataUtils.setSinceId("");
		// Unregistering a receiver that is not registered throws, and the catch lets stopLive run
		// even if startLive never registered it.
		try {
			activity.unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		};
		PollingUtils.stopPollingService(activity,
				LivePollingService.class, "com.solrenia.service.LivePollingService");
		isRunning = false;
		// An automatic stop keeps the comments already shown; only a manual stop empties the
		// adapter and redraws the list.
		if (!isAutomatic) {
			adapter.cleanList();
			adapter.notifyDataSetChanged();
		}
	}

	public static final String LIVEDATA = "liveData";
	public static final String LIVERESULT = "liveresult";

	private LiveReceiver receiver;

	// Receives live polling results broadcast by the polling service
	public class LiveReceiver extends BroadcastReceiver {

		public static final String ACTION = "com.solrenia.LIVERECEIVER";

		@Override
		public void onReceive(Context context, Intent intent) {
			// The refresh indicator is ended on every broadcast, whatever the result code.
			listView.onRefreshComplete();
			Bundle bundle = intent.getExtras();
			CommentData liveData = (CommentData) bundle
					.getSerializable(LIVEDATA);
			int result = bundle.getInt(LIVERESULT);

			// Result 0 carries comments and result 1 clears the adapter's top list; any other code
			// only ends the refresh.
			if (result == 0) {
				if (liveData != null) {
					ArrayList<CommentBlock> list = liveData.getComments();
					if (CheckUtils.isNoEmptyList(list)) {
						// When the adapter has a list and selcetion is nonzero, new comments are
						// put in front of the ones already in listNew instead of going to the
						// adapter. For example, listNew [c, d] plus incoming [a, b] becomes [a, b,
						// c, d].
						if(adapter.getList() != null && selcetion != 0){
							 ArrayList<CommentBlock> list1 = new ArrayList<>();
							 list1.addAll(listNew);
							 listNew.clear();
							 listNew.addAll(list);
							 listNew.addAll(list1);
						}else{
							adapter.addNewList(list);
						}
					}
				}
			} else if (result == 1) {
				adapter.cleanTopList();
			}
		}
	}

}
