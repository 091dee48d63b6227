/*
 * Keeps, in memory only, per-id start times for resuming media, held by a lazily created single
 * instance. add replaces any entry with the same id, getStartTime looks one up, and the stop
 * methods halt video and audio playback.
 */
package com.solrenia.manager;

import com.dd.music.audio.DDAudioManager;
import com.solrenia.base.App;
import com.solrenia.entry.MediaProgress;
import com.solrenia.utils.CheckUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 进度管理类
 *
 */
public class MediaProgressManager {

	public static MediaProgressManager mediaProgressManager = null;

	private ArrayList<MediaProgress> mediaProgressList = new ArrayList<MediaProgress>();

	public static MediaProgressManager getInstance() {
		if (mediaProgressManager == null) {
			mediaProgressManager = new MediaProgressManager();
		}
		return mediaProgressManager;
	}

	/**
	 * An empty id makes add drop the entry.
	 */
	public void add(String id, int startTime) {
		MediaProgress object = new MediaProgress();
		object.setId(id);
		object.setStartTime(startTime);
		add(object);
	}

	/**
	 * 添加，需要判断是否存在
	 * 
	 * @param object
	 */
	public void add(MediaProgress object) {
		if (object == null)
			return;
		String id = object.getId();
		if (CheckUtils.isEmptyStr(id))
			return;
		// Removing first keeps at most one entry per id.
		dele(id);
		mediaProgressList.add(object);
	}

	/**
	 * 通过id删除
	 * 
	 * @param id
	 */
	public void dele(String id) {
		if (CheckUtils.isEmptyStr(id))
			return;
		Iterator<MediaProgress> it = mediaProgressList.iterator();
		// The iterator only guards hasNext; removal is by index, and i-- rechecks the slot the
		// next element shifts into.
		for (int i = 0; it.hasNext() && i < mediaProgressList.size(); i++) {
			MediaProgress temp = mediaProgressList.get(i);
			if (temp == null)
				continue;
			String tempId = temp.getId();
			if (CheckUtils.isEmptyStr(tempId))
				continue;

			if (id.equals(tempId)) {
				mediaProgressList.remove(i);
				i--;
			}
		}
	}

	/**
	 * 通过id获取StartTime
	 * 
	 * @param id
	 * @return
	 */
	public int getStartTime(String id) {
		// Returns 0 when the id is empty or not found; if several entries matched, the last wins,
		// and any exception returns the value found so far.
		int startTime = 0;
		if (CheckUtils.isNoEmptyStr(id)) {
			if (mediaProgressList != null) {
				try {
					for (MediaProgress group : mediaProgressList) {
						String tempId = group.getId();
						if (CheckUtils.isNoEmptyStr(tempId)) {
							if (id.equals(tempId)) {
								startTime = group.getStartTime();
							}
						}
					}
				} catch (Exception e) {

				}
			}

		}
		return startTime;

	}

	public void stopVideo() {
		VideoViewManager.getInstance().stop();
	}

	public void stopAudio() {
		// Pauses, then empties the player's music list.
		DDAudioManager.getInstance(App.getInstance()).pause();
		DDAudioManager.getInstance(App.getInstance()).cleanList();
	}
}
