/*
 * Drops cached advert entries whose time window has lapsed or not begun, and registers each
 * still-valid advert with App under its category id. deleNewsGroupsInvalidAd walks every news
 * group and its group data with iterators, so entries can be removed during the walk, and asks
 * isShowAd about each "advert" entry. A group is removed only when removing an advert leaves it
 * empty.
 */
package com.solrenia.manager;

import com.solrenia.base.App;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsGroup;
import com.solrenia.manager.controlstatistics.dbbeen.Advert;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.StatisticUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class ADManager {
	
	private static ADManager manager;
	public static boolean IsStatisticFirstChannel=true;
	
	/**
	 * Creates the shared instance lazily on first call, with no locking.
	 */
	public static ADManager getInstance() {
		if (manager == null) {
			manager = new ADManager();
		}
		return manager;

	}
	
	/**
	 * 去除缓存中无效的广告
	 * 
	 * @param newsGroups
	 */
	public void deleNewsGroupsInvalidAd(ArrayList<NewsGroup> newsGroups) {
		if (CheckUtils.isEmptyList(newsGroups)) {
			return;
		}
		Iterator<NewsGroup> itNewsGroups = newsGroups.iterator();
		while (itNewsGroups.hasNext()) {
			NewsGroup newsGroup = itNewsGroups.next();
			if (newsGroup == null) {
				continue;
			}
			ArrayList<GroupData> groupDatas = (ArrayList<GroupData>) newsGroup.getGroup_data();
			if (groupDatas == null) {
				continue;
			}
			Iterator<GroupData> itGroupDatas = groupDatas.iterator();
			while (itGroupDatas.hasNext()) {
				GroupData groupData = itGroupDatas.next();
				if (groupData == null) {
					continue;
				}
				if ("advert".equals(groupData.getType())) {
					String startTime = groupData.getStart_time();
					String endTime = groupData.getEnd_time();
					if (!isShowAd(startTime, endTime)) {
						// Once this removal empties the list, the enclosing group goes too; the
						// inner loop then ends because the emptied iterator has no next element.
						itGroupDatas.remove();
						if (CheckUtils.isEmptyList(groupDatas)) {
							itNewsGroups.remove();
						}
					} else {
						Advert advert = StatisticUtils.getAdvertFromGroupData(groupData);
						String categoryId = groupData.getCategory_id();
						App.getInstance().putAdverts(categoryId, advert);
					}
				}
			}
		}
	}

	/**
	 * Bounds are epoch seconds, inclusive, and an empty bound is open: with start "1000" and end
	 * "2000", now 1500 or 2000 gives true, now 2500 gives false. A non-numeric bound makes
	 * Long.parseLong throw.
	 */
	public static boolean isShowAd(String startTime, String endTime) {
		long currentTime = System.currentTimeMillis() / 1000;
		MLog.s("isShowAd::startTime=" + startTime + ",endTime=" + endTime+",currentTime="+currentTime);
		if (!CheckUtils.isEmptyStr(startTime)) {
			long s = Long.parseLong(startTime);
			if (currentTime < s) {
				return false;
			}

		}
		if (!CheckUtils.isEmptyStr(endTime)) {
			long e = Long.parseLong(endTime);
			if (currentTime > e) {
				return false;
			}
		}
		return true;
	}
}
