/*
 * Keeps the user's favourited news items as CollectionItem objects, loaded from a serialized file
 * when the singleton is built. Most changes write the whole list back through Syn. An
 * offLineIntent of 1 is excluded by query and getCollectListWithoutOfflineCancel.
 * getOffineCollectionList reads the file rather than memory and drops items whose value is -1.
 */
package com.solrenia.manager;

import com.solrenia.entry.CollectionItem;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.FileUtils;
import com.solrenia.utils.MLog;

import java.util.ArrayList;

public class CollectManager {

	public static CollectManager collectManager = null;

	/** 收藏列表 */
	private ArrayList<CollectionItem> collectList;

	public static CollectManager getInstance() {
		if (null == collectManager) {
			collectManager = new CollectManager();
		}
		return collectManager;
	}


	public ArrayList<CollectionItem> getCollectList() {
		return collectList;
	}

	/**
	 * A missing or unreadable file makes getSyn return null, which setCollectList turns into an
	 * empty list.
	 */
	public CollectManager() {
		setCollectList(getSyn());
	}

	/**
	 * Returns a new list without the items whose offLineIntent is 1; a null input gives an empty
	 * list.
	 */
	public ArrayList<CollectionItem> getCollectListWithoutOfflineCancel(ArrayList<CollectionItem> collectionList){
		ArrayList<CollectionItem> list=new ArrayList<CollectionItem>();
		if(null!=collectionList){
			for (CollectionItem temp : collectionList) {
				if(temp.getOffLineIntent()!=1){
					list.add(temp);
				}
			}
		}
		return list;
	}
	
	public void clear() {
		if (null != collectList) {
			collectList.clear();
		}
	}


	/**
	 * A null argument keeps the current list but empties it, or creates one; a non-null list is
	 * adopted as the same instance, so later changes made by the caller show up here.
	 */
	private void setCollectList(ArrayList<CollectionItem> collectList) {
		if (null == collectList) {
			if (null == this.collectList) {
				this.collectList = new ArrayList<CollectionItem>();
			} else {
				clear();
			}
		} else {
			this.collectList = collectList;
		}
	}

	public void init(ArrayList<CollectionItem> collectList) {
		setCollectList(collectList);
		Syn();
	}

	/**
	 * 收藏一条新闻
	 * @param collectItem 所收藏的新闻
	 */
	public void add(CollectionItem collectItem , int offLineIntent) {
		MLog.i("RRR add state="+ offLineIntent);
		if (null != collectItem) {
			//先去重
			dele(collectItem.getNews_id());
			// dele has already removed entries with the same news_id, so each id is kept once, at
			// the end. offLineIntent is only logged, and Syn runs even when the item is null.
			collectList.add(collectItem);
		}
		Syn();
	}
	
	/**
	 * 取消收藏一条新闻
	 * @param itemId
	 */
	public void dele(String itemId) {
		MLog.i("RRR delete id="+ itemId);
		boolean isToSyn = false;
		// Entries with a matching news_id are removed, and so are entries whose news_id is empty;
		// the file is rewritten only when something was removed.
		if (CheckUtils.isNoEmptyStr(itemId)) {
			for (int i = 0; i < collectList.size(); i++) {
				CollectionItem temp = collectList.get(i);
				if (temp != null) {
					if (!CheckUtils.isEmptyStr(temp.getNews_id())) {
						if (temp.getNews_id().equals(itemId)) {
							collectList.remove(i);
							isToSyn = true;
						}
					}else{
						collectList.remove(i);
						isToSyn = true;
					}
				}
			}
		}
		if (isToSyn) {
			Syn();
		}
	}

	/**根据id查询新闻是否已收藏*/
	public boolean query(String itemId) {
		if (CheckUtils.isNoEmptyStr(itemId) && null != collectList) {
			for (CollectionItem collect : collectList) {
				if (CheckUtils.isNoEmptyStr(collect.getNews_id()) && CheckUtils.isNoEmptyStr(itemId) 
						&&collect.getNews_id().equals(itemId)&&collect.getOffLineIntent()!=1) {
					return true;
				}
			}
		}
		return false;
	}

	/** 同步 */
	public boolean Syn() {
		// Serializes the whole in-memory list to the collect file path; the method returns false
		// in every case.
		String path = FileUtils.getCollectFilePath();
		FileUtils.serializeObject(path, collectList);
		return false;
	}
	
	/** 获取收藏列表 */
	@SuppressWarnings("unchecked")
	public ArrayList<CollectionItem> getSyn() {
		ArrayList<CollectionItem> temp = null;
		try {
			String path = FileUtils.getCollectFilePath();
			// Any read or cast failure is caught and yields null.
			temp = (ArrayList<CollectionItem>) FileUtils.unserializeObject(path);
		} catch (Exception e) {
		}
		return temp;
	}
	
	public void deleteFile() {
		clear();
		FileUtils.delFile(FileUtils.getCollectFilePath());
	}

	
	/**保存离线收藏的新闻*/
	public void saveInOffLine(ArrayList<CollectionItem> offLineList) {
		// A null or empty list leaves both the current favourites and the file untouched.
		if (!CheckUtils.isEmptyList(offLineList)) {
			init(offLineList);
		}
	}
	
	/**得到离线收藏的新闻*/
	public ArrayList<CollectionItem> getOffineCollectionList(){
		ArrayList<CollectionItem> collectionList = getSyn();
		ArrayList<CollectionItem> collectList=null;
		// Returns null when the file is missing, unreadable or holds an empty list.
		if(CheckUtils.isEmptyList(collectionList)){
			return null;
		}
		collectList=new ArrayList<CollectionItem>();
		for (CollectionItem temp : collectionList) {
			if(temp.getOffLineIntent()!=-1){
				collectList.add(temp);
			}
		}
		
		return collectList;
	}
	
	
	/**判断这条数据是否存在于这个集合中*/
	public boolean isIn(CollectionItem temp, ArrayList<CollectionItem> collectList) {
		boolean result=false;
		if(temp!=null&&!CheckUtils.isEmptyList(collectList)){
			for (CollectionItem collectionItem : collectList) {
				// Compares news_id only.
				if(temp.getNews_id().equals(collectionItem.getNews_id())){
					result=true;
					break;
				}
			}
		}
		return result;
	}
	
}
