/*
 * Serializable record of one of the user's comments, as returned in the list from getMyCommentData
 * in HttpRequestUtils: comment id, content, time, type, the target news item's ids, title and
 * link, reply and zan counts kept as strings, and a new-reply flag.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class MyComment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String comment_id;
	private String content;
	private String time;
	private String type;
	private String news_id;
	private String news_taget_id;
	private String news_title;
	private String news_link;
	private String reply_num;
	private String zan_num;
	/**
	 * Along with time, the only field with a setter, so it can be changed locally after the record
	 * is loaded.
	 */
	private boolean hasNewReply;

	public String getComment_id() {
		return comment_id;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public String getNews_id() {
		return news_id;
	}

	public String getNews_taget_id() {
		return news_taget_id;
	}

	public String getNews_title() {
		return news_title;
	}

	public String getNews_link() {
		return news_link;
	}

	public String getReply_num() {
		return reply_num;
	}

	public String getZan_num() {
		return zan_num;
	}

	public boolean isHasNewReply() {
		return hasNewReply;
	}

	public void setHasNewReply(boolean hasNewReply) {
		this.hasNewReply = hasNewReply;
	}

}
