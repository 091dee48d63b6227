/*
 * Keeps live-room state in static fields shared by every caller: the paging cursors, the current
 * live type, the article id and the live status. It also hands live-data requests to NetTask and
 * offers view helpers for images and times. register must run first: it creates the StatusReceiver
 * bound to the activity, registers it for StatusReceiver.ACTION and starts
 * LiveStatusPollingService. Each broadcast the receiver gets writes a DataCount list to the
 * database and then asks UIManager to refresh LiveRoomActivity. stopStatusService reverses both
 * steps, and it and startStatusService do nothing until register has set the receiver.
 */
package com.solrenia.manager.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenia.entry.DataCount;
import com.solrenia.http.NetCallBack;
import com.solrenia.http.NetTask;
import com.solrenia.manager.SettingManager;
import com.solrenia.manager.UIManager;
import com.solrenia.manager.datacounts.DataCountsDBManager;
import com.solrenia.service.LiveStatusPollingService;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.DeviceParameter;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.PollingUtils;
import com.solrenia.utils.TimeUtils;
import com.solrenia.views.R;
import com.solrenia.views.ui.LiveRoomActivity;

import java.util.ArrayList;

public class LiveDataUtils {

    /**
     * Extra key under which onReceive expects the serialized ArrayList of DataCount.
     */
    public static final String STATUSDATA = "statusData";

    /**
     * Shared instance that getInstance creates the first time it is called and returns afterwards.
     */
    private static LiveDataUtils utils;

    /**
     * Starts at 0 and is held statically, so every instance and caller sees the same value.
     */
    private static int curLiveStatus = 0;
    private static String sinceId;
    private static String maxId;
    private static String rankSinceId;
    private static String rankMaxId;

    private static String chatSinceId;
    private static String chatMaxId;

    private static String curLiveType;
    private static String curArticleId;

    public static final String GUEST = "GUEST";
    public static final String HOST = "HOST";
    public static final String ADMIN = "ADMIN";

    /**
     * Set only by register; while it is null, startStatusService and stopStatusService return
     * without doing anything.
     */
    private StatusReceiver statusReceiver;

    public static LiveDataUtils getInstance(){
        if(utils == null){
            utils = new LiveDataUtils();
        }
        return utils;
    }

    public static int getCurLiveStatus() {
        return curLiveStatus;
    }

    public static void setCurLiveStatus(int curLiveStatus) {
        LiveDataUtils.curLiveStatus = curLiveStatus;
    }

    /**
     * Unlike getSinceId, this returns null until setMaxId or clear has assigned a value.
     */
    public static String getMaxId() {
        return maxId;
    }

    public static void setMaxId(String maxId) {
        LiveDataUtils.maxId = maxId;
    }

    /**
     * A null cursor is reported as "", so callers can pass the result straight on as a request
     * argument.
     */
    public static String getSinceId() {
        if(sinceId == null){
            return "";
        }
        return sinceId;
    }

    public static void setSinceId(String sinceId) {
        LiveDataUtils.sinceId = sinceId;
    }

    public void getLiveData(int tag, String articleId, String liveType, String sinceId, String maxId, NetCallBack callBack, Context context){
        getLiveWeb(tag,articleId,liveType,sinceId,maxId,callBack,context);
    }

    /**
     * NetTask is built with the tag, context and callback and executed with articleId, liveType,
     * sinceId and maxId in that order; the result goes to callBack.
     */
    private void getLiveWeb(int tag, String articleId,String liveType,String sinceId,String maxId,NetCallBack callBack,Context context) {
        new NetTask(tag, context, callBack).execute(articleId,liveType,sinceId,maxId);
    }

    public static String getCurLiveType() {
        return curLiveType;
    }

    public static void setCurLiveType(String curLiveType) {
        LiveDataUtils.curLiveType = curLiveType;
    }

    public static String getCurArticleId() {
        return curArticleId;
    }

    public static void setCurArticleId(String curArticleId) {
        LiveDataUtils.curArticleId = curArticleId;
    }

    /**
     * Resets only the two paging cursors to ""; the live type, article id and status are kept.
     */
    public static void clear(){
        setMaxId("");
        setSinceId("");
    }

    /**
     * An empty url hides the view. Otherwise the margins depend on isReference: 8dp top and 4dp
     * bottom for a reference image, 12dp and 6dp for any other. The image then loads with
     * pic_default as placeholder and honours the Wi-Fi-only setting. The cast needs the
     * ImageView's parent to be a LinearLayout.
     */
    public static void setImage(Context context, ImageView img, String url, final float ratio, boolean isReference) {
        if (CheckUtils.isNoEmptyStr(url)) {
            boolean isOnlyWifi = SettingManager.getWifiDownloadImage(context);
            img.setVisibility(View.VISIBLE);
            int wMax;
            if(isReference){
                MLog.i("setImage url=" + url);
                MLog.i("setImage ratio=" + ratio);
                wMax = ImageUtils.getLivingReferenceImageWidth(context);
                ImageUtils.getLivingImageHeight(wMax);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)img.getLayoutParams();
                layoutParams.setMargins(0, DeviceParameter.dip2px(context, 8), 0, DeviceParameter.dip2px(context, 4));
                img.setLayoutParams(layoutParams);
            }else{
                wMax = ImageUtils.getLivingImageWidth(context);
                ImageUtils.getLivingImageHeight(wMax);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)img.getLayoutParams();
                layoutParams.setMargins(0, DeviceParameter.dip2px(context, 12), 0, DeviceParameter.dip2px(context, 6));
                img.setLayoutParams(layoutParams);
            }
            ImageUtils.loadBitmapOnlyWifi(url, img, isOnlyWifi, R.drawable.pic_default,ratio);
        } else {
            img.setVisibility(View.GONE);
        }
    }

    /**
     * If formatting throws, the text is cleared but the visibility is left as it was.
     */
    public static void setFormatTime(TextView tvTime, long time){
        try {
            String timeString = TimeUtils.getTimeDisplayForLive(time);
            tvTime.setText(timeString);
            tvTime.setVisibility(View.VISIBLE);
        }catch (Exception e){
            tvTime.setText("");
        }
    }

    //------------------------------start status service---------------------------------
    public void startStatusService(LiveRoomActivity a) {
        // Does nothing when register has not run yet.
        if (statusReceiver != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(StatusReceiver.ACTION);
            try {
                // From Android 13 the receiver is registered as not exported, so broadcasts from
                // other apps do not reach it. A registration failure is swallowed and polling
                // still starts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    a.registerReceiver(statusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    a.registerReceiver(statusReceiver, filter);
                }
            } catch (Exception e) {}
            PollingUtils.startPollingService(a, 0, LiveStatusPollingService.class, "com.solrenia.service.LiveStatusPollingService");
        }
    }

    /**
     * Must follow a successful registration, because unregisterReceiver is not guarded here.
     * statusReceiver is not cleared, so a second call tries to unregister again.
     */
    public void stopStatusService(LiveRoomActivity a) {
        if (statusReceiver != null) {
            a.unregisterReceiver(statusReceiver);
            PollingUtils.stopPollingService(a, LiveStatusPollingService.class, "com.solrenia.service.LiveStatusPollingService");
        }
    }

    /**
     * Replaces the stored receiver, registers it and starts polling. It returns the receiver so
     * the activity can hold a reference.
     */
    public BroadcastReceiver register(LiveRoomActivity activity) {
        statusReceiver = new StatusReceiver(activity);
        startStatusService(activity);
        return statusReceiver;
    }

    public class StatusReceiver extends BroadcastReceiver {
        public static final String ACTION = "com.solrenia.STATUSRECEIVER";
        private LiveRoomActivity activity;

        public StatusReceiver(LiveRoomActivity activity){
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent must carry extras. The counts are saved before UIManager.changeUI is
            // called for LiveRoomActivity.
            ArrayList<DataCount> lists = (ArrayList<DataCount>)intent.getExtras().getSerializable(STATUSDATA);
            DataCountsDBManager.getInstance().saveDataCountsToDB(lists);
            UIManager.getInstance().changeUI(activity,LiveRoomActivity.class);
        }
    }
}
