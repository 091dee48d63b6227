/*
 * Serializable institution record in a second form: id, name, full name, description, logo, likes,
 * wap URL, push status and style, all strings, with getters only. Compared with Institution it
 * drops the area, pinyin and subscribe fields and has no setters.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class Institution2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String full_name;
	private String description;
	private String logo;
	private String likes;
	private String wap_url;
	private String push_status;
	private String style;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getFull_name() {
		return full_name;
	}

	public String getDescription() {
		return description;
	}

	public String getLogo() {
		return logo;
	}

	public String getLikes() {
		return likes;
	}

	public String getWap_url() {
		return wap_url;
	}

	public String getPush_status() {
		return push_status;
	}

	public String getStyle() {
		return style;
	}

}
