/*
 * Keeps a most-recent-first list of search keywords and saves it by serializing the list to a file
 * path from FileUtils. The constructor loads the saved list, or starts empty when none can be
 * read. addSyn passes non-empty keywords to dele, which drops any earlier entry with the same
 * keyword and trims the tail. It then inserts the new entry at the front and writes the list back.
 */
package com.solrenia.manager;

import com.solrenia.entry.KeyEntry;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.FileUtils;

import java.util.ArrayList;

public class InputHistoryManager {
	private ArrayList<KeyEntry> inputHistory;
	private int max = 4;


	public ArrayList<KeyEntry> getInputHistory() {
		return inputHistory;
	}

	public void setInputHistory(ArrayList<KeyEntry> inputHistory) {
		this.inputHistory = inputHistory;
	}

	public static InputHistoryManager inputHistoryManager = null;

	public InputHistoryManager() {
		super();
		// getSyn returns null when nothing is stored, and init then creates an empty list, so
		// inputHistory is non-null after construction.
		init(getSyn());
	}

	public static InputHistoryManager getInstance() {
		if (inputHistoryManager == null) {
			inputHistoryManager = new InputHistoryManager();
		}
		return inputHistoryManager;
	}

	public void clear() {
		inputHistory.clear();
	}

	public void init(ArrayList<KeyEntry> arrayList) {
		if(arrayList == null){
			if(inputHistory == null){
				inputHistory = new ArrayList<>();
			} else {
				this.clear();
			}
		} else {
			inputHistory = arrayList ;
		}
	}

	public void initAndSyn(ArrayList<KeyEntry> arrayList) {
		this.init(arrayList);
		this.Syn();
	}


	public void addSyn(KeyEntry entry) {
		String keyBody = entry.getKeyword();
		if (!CheckUtils.isEmptyStr(keyBody)) {
			dele(entry);
			inputHistory.add(0, entry);
			this.Syn();
		}
	}

	public ArrayList<KeyEntry> getInputHistoryWithAddSyn(KeyEntry entry) {
		this.addSyn(entry);
		return inputHistory;
	}


	/**
	 * Removes each entry whose keyword equals the given one, and each entry at index max-1 or
	 * later, stepping i back after a removal. With [a,b,c,d] and max 4, adding e removes d, and
	 * addSyn then gives [e,a,b,c]. Entries with an empty keyword are skipped here.
	 */
	public void dele(KeyEntry entry) {
		String keyBody = entry.getKeyword();
		if (CheckUtils.isNoEmptyStr(keyBody)) {
			for (int i = 0; i < inputHistory.size(); i++) {
				KeyEntry keyEntry = inputHistory.get(i);
				String temp = keyEntry.getKeyword();
				if (!CheckUtils.isEmptyStr(temp)) {
					if (temp.equals(keyBody) || i >= (max - 1)) {
						inputHistory.remove(i);
						i--;
					}
				}

			}
		}
	}


	public boolean Syn() {
		String path = FileUtils.getInputHistoryFilePath();
		FileUtils.serializeObject(path, inputHistory);
		return false;
	}

	@SuppressWarnings({"unchecked"})
	public ArrayList<KeyEntry> getSyn() {
		String path = FileUtils.getInputHistoryFilePath();
		ArrayList<KeyEntry> temp = (ArrayList<KeyEntry>) FileUtils.unserializeObject(path);
		return temp;
	}

}
