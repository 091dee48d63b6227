/*
 * Keeps a short, most-recent-first list of TopChannel entries and mirrors it to a serialized file.
 * The constructor loads that file and falls back to an empty list. addSyn removes entries with the
 * same name and trims old ones, puts the new entry at the front, and writes the list back through
 * Syn.
 */
package com.solrenia.manager.channel;

import com.solrenia.entry.TopChannel;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.FileUtils;

import java.util.ArrayList;

public class ChannelHistoryUtils {
	// 输入历史
	private ArrayList<TopChannel> inputHistory;
	// 个数
	private int max = 4;
	/**
	 * Field initializers run before the constructor body, so init(getSyn()) reads from this path.
	 */
	public String path = FileUtils.getChannelFileUrl("searchhistory");

	public ChannelHistoryUtils() {
		super();
		init(getSyn());
	}

	public ArrayList<TopChannel> getInputHistory() {
		return inputHistory;
	}

	public void setInputHistory(ArrayList<TopChannel> inputHistory) {
		this.inputHistory = inputHistory;
	}

	public static ChannelHistoryUtils inputHistoryManager = null;

	public static ChannelHistoryUtils getInstance() {
		if (inputHistoryManager == null) {
			inputHistoryManager = new ChannelHistoryUtils();
		}
		return inputHistoryManager;
	}

	/**
	 * 清空输入历史
	 */
	public void clear() {
		inputHistory.clear();
	}

	/**
	 * 初始化
	 */
	public void init(ArrayList<TopChannel> arrayList) {
		// A null list leaves an empty history, creating one if none exists yet.
		if (arrayList == null) {
			if (inputHistory == null) {
				inputHistory = new ArrayList<TopChannel>();
			} else {
				clear();
			}
		} else {
			inputHistory = arrayList;
		}
	}

	/**
	 * 对输入历史对象初始化和同步
	 */
	public void initAndSyn(ArrayList<TopChannel> arrayList) {
		init(arrayList);
		Syn();
	}

	/**
	 * 添加输入历史并同步
	 */
	public void addSyn(TopChannel entry) {
		String name = entry.getName();
		// An entry with an empty name is ignored and nothing is written.
		if (!CheckUtils.isEmptyStr(name)) {
			dele(entry);
			inputHistory.add(0, entry);
			Syn();
		}
	}

	/**
	 * 将当前项添加到输入历史最前面并取出输入历史
	 */
	public ArrayList<TopChannel> getInputHistoryWithAddSyn(TopChannel entry) {
		addSyn(entry);
		return inputHistory;
	}

	/**
	 * 去除相同的历史记录和超出个数的历史记录
	 */
	public void dele(TopChannel entry) {
		String name = entry.getName();
		if (CheckUtils.isNoEmptyStr(name)) {
			for (int i = 0; i < inputHistory.size(); i++) {
				TopChannel keyEntry = inputHistory.get(i);
				String temp = keyEntry.getName();
				// An entry is removed when its name matches or when it sits at index max-1 or
				// later; with max 4 and four stored entries, the one at index 3 goes, leaving room
				// for the new entry at the front.
				if (!CheckUtils.isEmptyStr(temp) && (temp.equals(name) || (i >= max - 1))) {
					inputHistory.remove(i);
				}
			}
		}
	}

	public boolean Syn() {
		FileUtils.serializeObject(path, inputHistory);
		return false;
	}

	@SuppressWarnings("unchecked")
	public ArrayList<TopChannel> getSyn() {
		ArrayList<TopChannel> temp = (ArrayList<TopChannel>) FileUtils.unserializeObject(path);
		return temp;
	}

}
