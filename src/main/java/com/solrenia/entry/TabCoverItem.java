/*
 * Serializable read-only item: id, title, short title, description, type, view type and news link
 * as strings, plus a list of image strings; no field has a setter, so nothing here can change them
 * once held.
 */
package com.solrenia.entry;

import java.io.Serializable;
import java.util.List;

public class TabCoverItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String short_title;
	private String description;
	private String type;
	private String view_type;
	private String news_link;
	private List<String> image;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getShort_title() {
		return short_title;
	}

	public String getDescription() {
		return description;
	}

	public String getType() {
		return type;
	}

	public String getView_type() {
		return view_type;
	}

	public String getNews_link() {
		return news_link;
	}

	public List<String> getImage() {
		return image;
	}

}
