/*
 * Serializable institution record with id, name, area id, pinyin, subscriber count, subscribed
 * flag, wap URL and likes. It has setters for every field but getters for only some of them.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class Institution implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	/**
	 * areaId, pinyin and subscribe can be set but not read back through this class.
	 */
	private String areaId;
	private String pinyin;
	private String subnum;
	/**
	 * Primitive boolean, false until setSubscribe is called.
	 */
	private boolean subscribe;
	private String wap_url;
	/**
	 * Likes are kept as a string, not a number.
	 */
	private String strlikes;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getSubnum() {
		return subnum;
	}

	public void setSubnum(String subnum) {
		this.subnum = subnum;
	}

	public void setSubscribe(boolean subscribe) {
		this.subscribe = subscribe;
	}

	public String getWap_url() {
		return wap_url;
	}

	public void setWap_url(String wap_url) {
		this.wap_url = wap_url;
	}

	public String getStrlikes() {
		return strlikes;
	}

	public void setStrlikes(String strlikes) {
		this.strlikes = strlikes;
	}

}
