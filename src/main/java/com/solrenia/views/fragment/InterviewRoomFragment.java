/*
 * Runs the live interview comment feed: startLive seeds LiveDataUtils with the adapter's current
 * max and since ids, registers InterviewReceiver and starts InterPollingService, whose batches
 * arrive by broadcast. The receiver routes each batch to the adapter's chat or hot list, and
 * stopLive undoes the registration and the polling.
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
import com.solrenia.service.InterPollingService;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.PollingUtils;

import java.util.ArrayList;

/**
 * 访谈页fragment
 */
public class InterviewRoomFragment extends BaseInterviewFragment {

	/**
	 * Extra key under which each broadcast carries its serialized CommentData.
	 */
	public static final String INTERDATA = "interData";

	/**
	 * Created in initView, so startLive and stopLive rely on initView having run.
	 */
	private InterviewReceiver receiver;

	@Override
	public void onShowView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	}

	@Override
	protected void initView(){
		super.initView();
		receiver = new InterviewReceiver();
	}

	@Override
	public void startLive() {
		// Nothing starts for a missing or finished activity, and isRunning stays false.
		if(activity != null && activity.isActivityAlive()){
			LiveDataUtils.setMaxId(adapter.getMaxId());
			LiveDataUtils.setSinceId(adapter.getSinceId());

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(InterviewReceiver.ACTION);
			activity.registerReceiver(receiver, intentFilter);
			PollingUtils.startPollingService(activity, 0,
					InterPollingService.class, "com.solrenia.service.InterPollingService");
			isRunning = true;
		}
	}

	@Override
	public void stopLive(boolean isAutomatic) {
		LiveDataUtils.setMaxId("");
		LiveDataUtils.setSinceId("");

		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, as when startLive skipped registration; it is swallowed so polling still
		// stops.
		try {
			activity.unregisterReceiver(receiver);
		} catch (Exception e){}
		PollingUtils.stopPollingService(activity, InterPollingService.class, "com.solrenia.service.InterPollingService");
		isRunning = false;

		// Only a non-automatic stop clears the lists; an automatic stop keeps the shown comments.
		if (!isAutomatic) {
			hotList = new ArrayList<>();
			chatList = new ArrayList<>();
			adapter.setHotList(hotList);
			adapter.setChatList(chatList);
		}
	}

	public class InterviewReceiver extends BroadcastReceiver {
		public static final String ACTION = "com.solrenia.INTERRECEIVER";
		@Override
		public void onReceive(Context context, Intent intent) {
			// Ends any pull-to-refresh on each broadcast, even one without data.
			listView.onRefreshComplete();
			Bundle bundle = intent.getExtras();
			CommentData liveData = (CommentData) bundle.getSerializable(INTERDATA);
			String flag = bundle.getString("articletype");
			if (liveData != null) {
				// Locks on the class object so updates from receivers of several fragment
				// instances do not interleave.
				synchronized (InterviewRoomFragment.class) {
					ArrayList<CommentBlock> list = liveData.getComments();
					if (CheckUtils.isNoEmptyList(list)) {
						CommentBlock block = list.get(0);
						// For articletype "7" the first comment's id becomes the new since id and
						// the batch replaces the chat list; any other type replaces the hot list.
						if (block != null && "7".equals(flag)) {
							String sinceId = block
									.getComment_id();
							LiveDataUtils.setSinceId(sinceId);
						}
						if ("7".equals(flag)) {
							if (CheckUtils.isNoEmptyList(list)) {
								adapter.setChatList(list);
							}
						} else {
							if (CheckUtils.isNoEmptyList(list)) {
								adapter.setHotList(list);
							}
						}
					}
				}
			}
		}
	}

}
