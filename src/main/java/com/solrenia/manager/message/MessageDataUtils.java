/*
 * Fronts MessageDBManager for reading and clearing message counts and runs the message polling
 * lifecycle. register registers a MessageReceiver for MessageReceiver.ACTION and schedules a
 * one-shot timer that starts MessagePollingService after 6000 ms. The service's broadcasts carry
 * MessageData, which the receiver stores as the single saved row. stopService cancels any pending
 * timer, unregisters the receiver and stops the service. dispelAllCount asks the server to clear
 * every count on a background thread.
 */
package com.solrenia.manager.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.solrenia.entry.MessageData;
import com.solrenia.http.HttpRequestUtils;
import com.solrenia.service.MessagePollingService;
import com.solrenia.utils.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

public class MessageDataUtils {

    public static final String MESSAGEDATA = "messageData";
    private static MessageDataUtils utils;
    private HttpRequestUtils httpRequestUtils;

    public static MessageDataUtils getInstance() {
        if (utils == null) {
            utils = new MessageDataUtils();
        }
        return utils;
    }

    public boolean saveMessageData(MessageData data) {
        return MessageDBManager.getInstance().saveMessageData(data);
    }

    public MessageData getMessageDatas() {
        return MessageDBManager.getInstance().getMessageData();
    }

    public int getMessageDisplay(String column) {
        return MessageDBManager.getInstance().getMessageDisplay(column);
    }

    /**
     * Sets the named column to 0 in every stored row.
     */
    public boolean dispelMessageData(String column) {
        return MessageDBManager.getInstance().updateMessageData(column);
    }

    public void dispelAllCount() {
        // Without a network connection nothing is sent and no local count changes.
        if(CommonUtils.isNetworkConnected()){
            new Thread(){
                @Override
                public void run() {
                    // Created lazily on the worker thread and reused by later calls.
                    if(httpRequestUtils == null){
                        httpRequestUtils = new HttpRequestUtils();
                    }
                    httpRequestUtils.delMessageDataAll();
                }
            }.start();
        }
    }

    public boolean dispelMessageData(String column, int type) {
        return MessageDBManager.getInstance().updateMessageData(column, type);
    }

    public void startService(Activity a) {
        // A null activity is ignored.
        if (a != null) {
            Intent intent = new Intent(a, MessagePollingService.class);
            intent.setAction("com.solrenia.service.MessagePollingService");
            a.startService(intent);
        }
    }

    public void stopService(Activity a) {
        if (a != null) {
            // Cancelling the pending timer keeps the service from being started after it has been
            // stopped.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            try {
                // Wrapped because the receiver may never have been registered or may already be
                // unregistered.
                a.unregisterReceiver(receiver);
            }catch (Exception e){}
            Intent intent = new Intent(a, MessagePollingService.class);
            intent.setAction("com.solrenia.service.MessagePollingService");
            a.stopService(intent);
        }
    }

    private MessageReceiver receiver;
    private Timer timer;
    public BroadcastReceiver register(Activity activity) {
        receiver = new MessageReceiver(activity);
        IntentFilter filter = new IntentFilter();
        filter.addAction(MessageReceiver.ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
        MessageTimerTask task = new MessageTimerTask(activity);
        // Any earlier timer is cancelled, so only one delayed start is pending at a time.
        if (timer != null) {
            timer.cancel();
        }
        // A daemon timer that fires once after 6000 ms and does not repeat.
        timer = new Timer(true);
        timer.schedule(task, 6000);
        return receiver;
    }

    public class MessageReceiver extends BroadcastReceiver {
        public static final String ACTION = "com.solrenia.MESSAGERECEIVER";
        private Activity activity;

        public MessageReceiver(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent must carry extras. Null data is skipped; otherwise it replaces the stored
            // row.
            MessageData date = (MessageData) intent.getExtras().getSerializable(MESSAGEDATA);
            if (date != null) {
                MessageDBManager.getInstance().saveMessageData(date);
            }
        }
    }

    /**
     * Runs on the Timer's background thread and only starts MessagePollingService for the stored
     * activity.
     */
    class MessageTimerTask extends TimerTask {

        private Activity activity;

        public MessageTimerTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            startService(activity);
        }
    }
}
