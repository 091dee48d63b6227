/*
 * Persists the channel list in a LitePal table, and each successful save clears the table and
 * rewrites it with a freshly ordered list. Both web channel lists and user-customised lists pass
 * through getSortChannels, which copies visibility and order from one list onto another and
 * renumbers ordercol. The read methods query the stored rows by the visible flag and
 * category_type. Callers share one lazily created instance.
 */
package com.solrenia.manager.channel;

import android.content.Context;

import com.solrenia.entry.TopChannel;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.PreferenceNoClearUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.litepal.crud.DataSupport;

public class ChannelDBManager
{

	private static ChannelDBManager manager = null;

	public static ChannelDBManager getInstance()
	{
		if(null == manager)
		{
			manager = new ChannelDBManager();
		}
		return manager;
	}

	public boolean saveWebChannels(List<TopChannel> lists, Context context)
	{
		if (CheckUtils.isEmptyList(lists))
			return false;
		List<TopChannel> newsLists = null;
		List<TopChannel> allLists = getAllChannels();
		// Stored user order is kept only when rows exist and the "channel_change" preference is
		// set; otherwise the server order wins and ordercol is numbered 0, 1, 2 and so on by
		// position.
		if (CheckUtils.isNoEmptyList(allLists)
				&& PreferenceNoClearUtils.getBoolPreference("channel_change", context))
		{
			newsLists = getSortChannels(lists, allLists);
		}
		else
		{
			newsLists = lists;
			int size = newsLists.size();
			for (int i = 0; i < size; i++)
			{
				newsLists.get(i).setOrdercol(i);
			}
		}
		// Rows not in newsLists are gone after this, because the whole table is cleared before the
		// new list is saved.
		DataSupport.deleteAll(TopChannel.class);
		DataSupport.saveAll(newsLists);
		return true;
	}

	public boolean saveCustomChannels(List<TopChannel> lists)
	{
		if (CheckUtils.isEmptyList(lists))
			return false;
		List<TopChannel> newsLists = null;
		List<TopChannel> allLists = getAllChannels();
		// Stored rows are the base here and the custom list supplies visibility and order, so
		// custom entries with no stored row are left out. An empty merge, as with an empty table,
		// falls back to saving the given list.
		newsLists = getSortChannels(allLists, lists);
		DataSupport.deleteAll(TopChannel.class);
		if (CheckUtils.isEmptyList(newsLists))
		{
			newsLists = lists;
		}
		DataSupport.saveAll(newsLists);
		getAllChannels();
		return true;
	}

	/**
	 * 按 lists2 中的显示状态和顺序对 lists1 排序，lists2 中没有的频道插回原位置
	 */
	private List<TopChannel> getSortChannels(List<TopChannel> lists1, List<TopChannel> lists2)
	{
		// Entries match by category_id, with a linear scan of lists2 for each entry of lists1.
		// Matched entries take lists2's visible and ordercol values and are sorted with
		// TopChannel's compareTo; unmatched ones are remembered with their index in lists1.
		List<TopChannel> newsLists = new ArrayList<TopChannel>();
		Map<Integer, TopChannel> addMap = new HashMap<Integer, TopChannel>();
		int size = lists1.size();
		for (int i = 0; i < size; i++)
		{
			TopChannel temp1 = lists1.get(i);
			boolean flag = true;
			int length = lists2.size();
			for (int j = 0; j < length; j++)
			{
				TopChannel temp2 = lists2.get(j);
				if (temp2.getCategory_id().equals(temp1.getCategory_id()))
				{
					// The entry in lists1 is changed in place before it is cloned, so the caller's
					// objects also carry the new visible and ordercol values.
					temp1.setVisible(temp2.isVisible());
					temp1.setOrdercol(temp2.getOrdercol());
					newsLists.add((TopChannel) temp1.clone());
					flag = false;
					break;
				}
			}
			if (flag)
			{
				addMap.put(i, (TopChannel) temp1.clone());
			}
		}
		Collections.sort(newsLists);
		int s = newsLists.size();
		if (addMap != null && addMap.size() > 0)// 有增加的数据
		{
			Set<Map.Entry<Integer, TopChannel>> entrySet = addMap.entrySet();
			Iterator<Map.Entry<Integer, TopChannel>> iterator = entrySet.iterator();
			while (iterator.hasNext())
			{
				Map.Entry<Integer, TopChannel> entry = iterator.next();
				int position = entry.getKey();
				// An unmatched entry goes back at its old index when that index is below the count
				// of matched entries, else at the end; with 3 matched entries, an unmatched one
				// from index 1 is inserted at 1 and one from index 5 is appended.
				if (s > position)// 没意外当前在本地数据的范围内
				{
					newsLists.add(position, entry.getValue());
				}
				else
				// 服务器数据排序增加
				{
					newsLists.add(entry.getValue());
				}
			}
			s = newsLists.size();
			// ordercol is renumbered 0 to n-1 only when entries were inserted; otherwise the
			// values taken from lists2 stay.
			for (int i = 0; i < s; i++)
			{
				newsLists.get(i).setOrdercol(i);
			}
		}
		return newsLists;
	}

	public void clearChannels()
	{
		DataSupport.deleteAll(TopChannel.class);
	}

	public List<TopChannel> getAllChannels()
	{
		List<TopChannel> list = DataSupport.findAll(TopChannel.class);
		return list;
	}

	public List<TopChannel> getVisibleChannels()
	{
		// visible is stored as "1" or "0". Visible rows form the top list, and hidden rows are
		// split by whether category_type is "local".
		List<TopChannel> lists = DataSupport.where("visible = ?", "1").find(TopChannel.class);
		return lists;
	}

	public List<TopChannel> getClassifyChannels()
	{
		List<TopChannel> lists = DataSupport.where("category_type <> ? and visible = ?", "local",
				"0").find(TopChannel.class);
		return lists;
	}

	public List<TopChannel> getLocalChannels()
	{
		List<TopChannel> lists = DataSupport.where("category_type = ? and visible = ?", "local",
				"0").find(TopChannel.class);
		return lists;
	}
}
