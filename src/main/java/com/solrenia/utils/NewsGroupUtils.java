/*
 * Prepares news data for display and for saving as collection entries. addNewsGroup may put a bare
 * group of style "2" at the front of a list, depending on the fragment's category settings. The
 * two converters copy category, id, title, type and link from a NewsDetail or GroupData into a new
 * CollectionItem stamped with the current time.
 */
package com.solrenia.utils;

import com.solrenia.entry.CollectionItem;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.NewsDetail;
import com.solrenia.entry.NewsGroup;
import com.solrenia.views.fragment.BaseFragment;

import java.util.ArrayList;

public class NewsGroupUtils {

	/**
	 * Changes the given list in place and returns that same list; a null fragment, or a list that
	 * CheckUtils rejects, passes through unchanged.
	 */
	public static ArrayList<NewsGroup> addNewsGroup(ArrayList<NewsGroup> newsGroups, BaseFragment fragment) {

		if (fragment != null) {
			if ("local".equals(fragment.getCategorytype()) || "18".equals(fragment.getCategoryid()) || fragment.isShowNavigationCard()) {
				if (CheckUtils.isNoEmptyList(newsGroups)) {
					// Inserts only when the first group is not already style "2", so repeated
					// calls on one list add at most one leading group.
					if (!"2".equals(newsGroups.get(0).getGroup_style())) {
						NewsGroup temp = new NewsGroup();
						temp.setGroup_style("2");
						newsGroups.add(0, temp);
					}
				}
			}

		}

		return newsGroups;
	}

	public static CollectionItem NewsDetailToCollectItem(NewsDetail newsDetail) {

		CollectionItem cItem = new CollectionItem();

		cItem.setNews_taget_id(newsDetail.getCategory_id());
		cItem.setNews_id(newsDetail.getId());
		cItem.setNews_title(newsDetail.getTitle());
		cItem.setNews_type(newsDetail.getType());
		cItem.setNews_redirect_url(newsDetail.getNews_link());
		cItem.setTime(String.valueOf(System.currentTimeMillis()));

		return cItem;
	}

	public static void NewsDetailToGroupData(NewsDetail newsDetail) {
	}

	public static CollectionItem GroupDataToCollectItem(GroupData groupData) {
		CollectionItem cItem = new CollectionItem();
		cItem.setNews_taget_id(groupData.getCategory_id());
		cItem.setNews_id(groupData.getId());
		// Uses the short title, unlike the NewsDetail conversion, which takes the full title.
		cItem.setNews_title(groupData.getShort_title());
		cItem.setNews_type(groupData.getType());
		cItem.setNews_redirect_url(groupData.getNews_link());
		cItem.setTime(String.valueOf(System.currentTimeMillis()));
		return cItem;
	}

}
