/*
 * Keeps the subscription list in memory and mirrors it to a file through FileUtils serialization.
 * The constructor loads the file, while init and setOffLineSubscription change the list and write
 * it back with Syn. Entries whose is_del is "0" count as active for display, query and getAllId.
 * Offline entries are the ones added through setOffLineSubscription. getInstance creates one
 * shared instance lazily, without synchronization.
 */
package com.solrenia.manager;

import com.solrenia.base.App;
import com.solrenia.entry.Subscription;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.FileUtils;
import com.solrenia.utils.PreferenceUtils;

import java.util.ArrayList;

public class SubscribeManager {

	/**
	 * Public and static, so other code can read or replace it directly; getInstance creates it on
	 * its first call.
	 */
	public static SubscribeManager subscribeManager = null;
	private ArrayList<Subscription> subscibeList;

	public SubscribeManager() {
		setSubscibeList(getSyn());
	}

	public void clear() {
		subscibeList.clear();
	}

	public static SubscribeManager getInstance() {
		if (subscribeManager == null)
			subscribeManager = new SubscribeManager();
		return subscribeManager;
	}

	/**
	 * A null list keeps or creates an empty list, so the field is never null after construction. A
	 * non-null list is adopted as the same object, not copied.
	 */
	private void setSubscibeList(ArrayList<Subscription> mlist) {
		if (mlist == null) {
			if (subscibeList == null)
				subscibeList = new ArrayList<Subscription>();
			else
				clear();
		} else {
			subscibeList = mlist;
		}

	}

	/**
	 * Returns a new list holding only the active entries, so changes to it do not touch the stored
	 * list.
	 */
	public ArrayList<Subscription> getShowSubscibeList() {
		ArrayList<Subscription> temp=new ArrayList<Subscription>();
		for(Subscription subscription:subscibeList){
			if("0".equals(subscription.getIs_del())){
				temp.add(subscription);
			}
		}
		return temp;
	}

	public void init(ArrayList<Subscription> list) {
		setSubscibeList(list);
		Syn();
	}

	/**
	 * Removes every entry with the same org_id and then appends the given item marked offline, and
	 * saves the list. The i-- after a removal rechecks the element that shifted into slot i: for
	 * [A,B,B] and B, both Bs go. An empty org_id changes nothing.
	 */
	public void setOffLineSubscription(Subscription mSubscription) {
		if (mSubscription != null) {
			String orgId = mSubscription.getOrg_id();
			if (!CheckUtils.isEmptyStr(orgId)) {
				for (int i = 0; i < subscibeList.size(); i++) {
					Subscription temp = subscibeList.get(i);
					if (temp != null) {
						String tempOrgId = temp.getOrg_id();
						if (!CheckUtils.isEmptyStr(tempOrgId)
								&& tempOrgId.equals(orgId)) {
							subscibeList.remove(i);
							i--;
						}
					}
				}
				mSubscription.setOffLine(true);
				subscibeList.add(mSubscription);
				Syn();
			}
		}
	}

	public ArrayList<Subscription> getOffLineSubscriptionList() {
		ArrayList<Subscription> temp = new ArrayList<Subscription>();
		for (Subscription subscription : subscibeList) {
			if (subscription.isOffLine()) {
				temp.add(subscription);
			}
		}
		return temp;
	}

	/**
	 * True only for an active entry with this org_id; any exception during the scan ends in false.
	 */
	public boolean query(String id) {
		// 判断是否已经订阅这个选项
		if (!CheckUtils.isNoEmptyStr(id) || subscibeList == null)
			return false;
		try {
			for (Subscription bar : subscibeList) {
				if (CheckUtils.isNoEmptyStr(bar.getOrg_id())
						&& CheckUtils.isNoEmptyStr(id)
						&& bar.getOrg_id().equals(id)
						&& "0".equals(bar.getIs_del())) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Writes the whole list to the subscription file and returns false on every path.
	 */
	public boolean Syn() {
		String path = FileUtils.getSubscribeFilePath();
		FileUtils.serializeObject(path, subscibeList);
		return false;
	}

	/**
	 * The file content is cast without a check; a null result makes setSubscibeList start from an
	 * empty list.
	 */
	public ArrayList<Subscription> getSyn() {
		String path = FileUtils.getSubscribeFilePath();
		ArrayList<Subscription> temp = (ArrayList<Subscription>) FileUtils
				.unserializeObject(path);
		return temp;
	}

	/**
	 * Joins the org ids of active entries with commas, for example "12,34". An empty list gives
	 * null, and a non-empty list with no usable ids gives "".
	 */
	public String getAllId() {
		int size = subscibeList.size();
		String s = "";
		boolean isExist = false;
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				Subscription mSubscription = subscibeList.get(i);
				if (mSubscription != null
						&& "0".equals(mSubscription.getIs_del())) {
					String id = mSubscription.getOrg_id();
					if (!CheckUtils.isEmptyStr(id)) {
						s += id + ",";
						isExist = true;
					}
				}
			}
			if (isExist)
				s = s.substring(0, s.length() - 1);
		} else {
			s = null;
		}

		return s;
	}

	/**
	 * Deletes the file first and then empties the in-memory list, so a later Syn writes an empty
	 * list.
	 */
	public void deleteFile() {
		FileUtils.delFile(FileUtils.getSubscribeFilePath());
		clear();
	}

	public boolean isHasMessage() {
		// The gov_message preference defaults to true when it has never been saved.
		return PreferenceUtils.getBoolPreference("gov_message", true,
				App.getInstance());
	}

	public void setHasMessage(boolean isHasMessage) {
		PreferenceUtils.saveBoolPreference("gov_message", isHasMessage,
				App.getInstance());
	}

	/**
	 * Matches by org_id; a null item or an empty list gives false.
	 */
	public boolean isIn(Subscription offlineitem,
			ArrayList<Subscription> temptlist) {
		boolean isExist = false;
		if (offlineitem != null && !CheckUtils.isEmptyList(temptlist)) {
			for (Subscription subscriptionItem : temptlist) {
				if (offlineitem.getOrg_id().equals(
						subscriptionItem.getOrg_id())) {
					isExist = true;
					break;
				}
			}
		}
		return isExist;
	}
}
