/*
 * Bundles a video's id and path with the Vitamio VideoView and LinearLayout that show it, plus a
 * saved playback position read and written through getters and setters.
 */
package com.solrenia.entry;

import android.widget.LinearLayout;

import io.vov.vitamio.widget.VideoView;

/**
 * @Description: 视频
 */
public class VideoInfo {
    private String id;
    private String path;
    /**
     * Starts at 0, the start of the video, until setCurrentPosition stores another value.
     */
    private long currentPosition = 0;
    /**
     * Holds live view references, so an instance that is kept around keeps these views reachable.
     */
    private VideoView videoView;
    private LinearLayout lay;
    private int state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }

    public LinearLayout getLay() {
        return lay;
    }

    public void setLay(LinearLayout lay) {
        this.lay =lay;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }
}
