/*
 * Serializable holder for the custom payload of a push message: ids, a content type, links and a
 * tag, all kept as strings. Every field starts as null, and the class does no parsing or checking
 * of its own.
 */
package com.solrenia.entry;

import java.io.Serializable;

/**
 * @Description 推送消息的自定义内容
 * 
 */
public class NotifyCustomContent implements Serializable{
	private static final long serialVersionUID = -8915364759356214894L;
	private String nid; // 新闻id
	/**
	 * Kept as a raw string; nothing in this class checks its value.
	 */
	private String content_type;
	private String tagId;
	private String rt;
	private String url;
	private String newslink;
	/**
	 * Printed under the label articleid in toString, not under its field name.
	 */
	private String aid;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getNid() {
		return nid;
	}

	public String getRt() {
		return rt;
	}

	public void setRt(String rt) {
		this.rt = rt;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public String getContent_type() {
		return content_type;
	}

	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getNewslink() {
		return newslink;
	}

	public void setNewslink(String newslink) {
		this.newslink = newslink;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	@Override
	public String toString() {
		// Quotes every field, so a null field shows as 'null' in single quotes.
		return "NotifyCustomContent{" +
				"nid='" + nid + '\'' +
				", content_type='" + content_type + '\'' +
				", tagId='" + tagId + '\'' +
				", rt='" + rt + '\'' +
				", url='" + url + '\'' +
				", newslink='" + newslink + '\'' +
				", articleid='" + aid + '\'' +
				'}';
	}
}
