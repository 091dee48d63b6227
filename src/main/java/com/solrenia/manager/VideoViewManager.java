/*
 * Tracks the single video playing inside a list. create adds a ListVideoView2 to an item's
 * container and records the item's id and position. The setters store that item's container, play
 * button and picture in a shared map, and clear tears the player down and restores the item's play
 * button and picture. isCreate tells whether a given item is the one playing. The setters must be
 * called alongside create so that clear can find the views.
 */
package com.solrenia.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrenia.entry.GroupData;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.MLog;
import com.solrenia.views.widget.ListVideoView2;

import java.util.HashMap;

/**
 * 视频view管理，专门管理列表页播放中的视频
 */
public class VideoViewManager {

    public static final String CONTAINER = "container";
    public static final String BTNPLAY = "btnPlay";
    public static final String PIC = "pic";

    public static VideoViewManager manager = null;

    public static VideoViewManager getInstance() {
        if (manager == null) {
            manager = new VideoViewManager();
        }
        return manager;
    }

    private VideoViewManager() {
    }

    public String playVideoId = "";
    public HashMap<String, Object> map = new HashMap<String, Object>();
    public int currentIndex;

    public void setContainer(LinearLayout container) {
        map.put(CONTAINER, container);
    }

    public void setBtnPlay(ImageView btnPlay) {
        map.put(BTNPLAY, btnPlay);
    }

    public void setPic(ImageView pic) {
        map.put(PIC, pic);
    }

    /**
     * Pauses the player, taken to be the container's first child, before removing all views. It
     * then shows the picture and play button again and resets the id, so isCreate is false for any
     * item with a non-empty id.
     */
    public void clear() {
        MLog.s("BaseTypeVideo4Template:clear");
        if (map != null && map.size() > 0) {
            LinearLayout lastContainer = (LinearLayout) map.get(CONTAINER);
            if (lastContainer != null) {
                if (lastContainer.getChildCount() > 0) {
                    ListVideoView2 listVideoView = (ListVideoView2) lastContainer.getChildAt(0);
                    listVideoView.pause();
                }
                lastContainer.removeAllViews();
            }
            ImageView play = (ImageView) map.get(BTNPLAY);
            if (play != null) {
                play.setVisibility(View.VISIBLE);
            }
            ImageView pic = (ImageView) map.get(PIC);
            if (pic != null) {
                pic.setVisibility(View.VISIBLE);
            }
        }
        playVideoId = "";
        map.clear();
    }

    public void create(Context context, ViewGroup vp, GroupData groupData, boolean isDownLoad, int position) {
        // A player is created only for a downloaded video or when the network is connected;
        // otherwise nothing changes, including the recorded id.
        if (isDownLoad || CommonUtils.isNetworkConnected()) {
            ListVideoView2 listVideoView = new ListVideoView2(context);
            listVideoView.setDownload(isDownLoad);
            listVideoView.setTitle(groupData.getShort_title());
            listVideoView.setVideoPath(groupData.getVideo_link_1());
            vp.addView(listVideoView);
            playVideoId = groupData.getId();
            currentIndex = position;
        }
    }

    public void stop(){
        clear();
    }

    public boolean isCreate(GroupData groupData){
        return playVideoId.equals(groupData.getId());
    }
}
