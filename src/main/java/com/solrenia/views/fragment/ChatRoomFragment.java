/*
 * Shows live chat comments. startLive registers ChatReceiver and starts ChatPollingService. Each
 * broadcast carries a CommentData whose comments go straight into the adapter, or into the pending
 * listNew queue when selcetion is not zero. stopLive clears the LiveDataUtils ids, unregisters the
 * receiver and stops the service; only a manual stop also empties the list. A stop without a
 * matching start is absorbed by the catch around unregistering.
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
import com.solrenia.service.ChatPollingService;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.PollingUtils;

import java.util.ArrayList;

public class ChatRoomFragment extends BaseLiveFragment {

    /**
     * Extras key under which the broadcast intent carries the serialized CommentData read in
     * onReceive.
     */
    public static final String CHATDATA = "chatData";
    private ChatReceiver receiver;

    @Override
    protected void initView() {
        super.initView();
        receiver = new ChatReceiver();
        seconds = 20;
    }

    @Override
    public void onShowView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }

    /**
     * Inner class so it can reach the fragment's list view, adapter, selcetion and listNew when a
     * broadcast with the action below arrives.
     */
    public class ChatReceiver extends BroadcastReceiver {
        public static final String ACTION = "com.solrenia.CHATRECEIVER";

        @Override
        public void onReceive(Context context, Intent intent) {
            // The refresh indicator is ended first, even when the intent carries no comments or an
            // empty list.
            listView.onRefreshComplete();
            CommentData newCommentData = (CommentData) intent.getExtras().getSerializable(CHATDATA);
            if (newCommentData != null) {
                ArrayList<CommentBlock> list = newCommentData.getComments();
                if (CheckUtils.isNoEmptyList(list)) {
                    if ((adapter.getList() != null)) {
                        if (selcetion != 0) {
                            // the list is scrolled away from the top: queue new comments ahead of pending ones
                            ArrayList<CommentBlock> temp = new ArrayList<CommentBlock>();
                            // Example: listNew holds [c, d] and the broadcast brings [a, b];
                            // copying, clearing and refilling leaves listNew as [a, b, c, d], with
                            // the newest batch in front.
                            temp.addAll(listNew);
                            listNew.clear();
                            listNew.addAll(list);
                            listNew.addAll(temp);
                        } else {
                            adapter.addNewList(list);
                        }
                    } else {
                        adapter.addNewList(list);
                    }
                }
            }
        }
    }

    @Override
    public void startLive() {
        MLog.s("Live:ChatRoom");
        if (activity != null && activity.isActivityAlive()) {
            // The adapter's current max and since ids are stored before polling starts; stopLive
            // resets both to empty strings.
            LiveDataUtils.setMaxId(adapter.getMaxId());
            LiveDataUtils.setSinceId(adapter.getSinceId());
            IntentFilter filter = new IntentFilter();
            filter.addAction(ChatReceiver.ACTION);
            activity.registerReceiver(receiver, filter);
            PollingUtils.startPollingService(activity, 0, ChatPollingService.class, "");
            isRunning = true;
        }
    }

    @Override
    public void stopLive(boolean isAutomatic) {
        LiveDataUtils.setMaxId("");
        LiveDataUtils.setSinceId("");
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so here
        // that case only prints the trace and the stop carries on.
        try {
            activity.unregisterReceiver(this.receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PollingUtils.stopPollingService(activity, ChatPollingService.class, "com.solrenia.service.ChatPollingService");
        isRunning = false;
        // An automatic stop keeps the comments already shown; a manual stop empties the adapter
        // and refreshes the view.
        if (!isAutomatic) {
            adapter.cleanList();
            adapter.notifyDataSetChanged();
        }
    }

}
