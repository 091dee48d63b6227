/*
 * Maps a comment id to a stored string count and is persisted through LitePal via DataSupport.
 */
package com.solrenia.entry;

import org.litepal.crud.DataSupport;

public class MyPraise extends DataSupport {
	
	/**
	 * Starts as an empty string, while num stays null until it is set.
	 */
	private String commentid = "";
	private String num ;
	
	
	public String getCommentid() {
		return commentid;
	}
	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	
	
}
