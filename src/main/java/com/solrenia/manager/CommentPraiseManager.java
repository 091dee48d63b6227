/*
 * Tracks the ids of comments the user has liked. They are held in memory as a list that the
 * singleton's constructor loads from a serialized file, and Syn rewrites that file in full after
 * add or init. query looks ids up in memory only.
 */
package com.solrenia.manager;

import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.FileUtils;
import com.solrenia.utils.MLog;

import java.util.ArrayList;
import java.util.Iterator;

public class CommentPraiseManager {

	public static CommentPraiseManager commentPraiseManager = null;

	/** 已点赞的评论id列表 */
	private ArrayList<String> praiseList;

	public CommentPraiseManager() {
		// A null from getSyn becomes an empty list.
		setSubscibeList(getSyn());
	}

	public void clear() {
		praiseList.clear();
	}

	public static CommentPraiseManager getInstance() {
		if (null == commentPraiseManager) {
			commentPraiseManager = new CommentPraiseManager();
		}
		return commentPraiseManager;
	}

	private void setSubscibeList(ArrayList<String> praiseList) {
		if (null == praiseList) {
			if (null == this.praiseList) {
				this.praiseList = new ArrayList<String>();
			} else {
				clear();
			}
		} else {
			this.praiseList = praiseList;
		}
	}

	public void init(ArrayList<String> praiseList) {
		setSubscibeList(praiseList);
		Syn();
	}

	/**
	 * 记录一条已点赞的评论
	 * @param id 评论id
	 */
	public void add(String id) {
		if (!CheckUtils.isEmptyStr(id)) {
			Iterator<String> array = praiseList.iterator();
			// Removes every existing copy of id and steps i back after each removal, so the
			// element shifted into slot i is checked as well. The id is then appended once at the
			// end: [a,b,a] plus a gives [b,a].
			for (int i = 0; array.hasNext() && i < praiseList.size(); i++) {
				String tempId = praiseList.get(i);
				if (tempId != null && !CheckUtils.isEmptyStr(tempId)
						&& tempId.equals(id)) {
					praiseList.remove(i);
					i--;
				}
			}
			praiseList.add(id);
			MLog.s("我被点赞了————————————————————————");
			Syn();
		}
	}

	/**根据id查询评论是否已点赞*/
	public boolean query(String id) {
		if (CheckUtils.isNoEmptyStr(id) && null != praiseList) {
			for (String temp  : praiseList) {
				if (CheckUtils.isNoEmptyStr(temp) && CheckUtils.isNoEmptyStr(id) 
						&& temp.equals(id)) {
					MLog.s("id我被点赞了————————————————————————"+id);
					return true;
				}
			}
		}
		return false;
	}

	/** 同步 */
	public boolean Syn() {
		String path = FileUtils.getCommentPraiseFilePath();
		FileUtils.serializeObject(path, praiseList);
		return false;
	}
	
	/** 获取id列表 */
	@SuppressWarnings("unchecked")
	public ArrayList<String> getSyn() {
		ArrayList<String> temp = null;
		String path = FileUtils.getCommentPraiseFilePath();
		// No exception is caught here, unlike CollectManager.getSyn.
		temp = (ArrayList<String>) FileUtils.unserializeObject(path);
		return temp;
	}
	
	public void deleteFile() {
		// The file is deleted first and the in-memory list is emptied afterwards.
		FileUtils.delFile(FileUtils.getCommentPraiseFilePath());
		clear();
	}
}
