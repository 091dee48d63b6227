/*
 * Serializable short news entry with id, category id, title, type and link strings; it shares
 * these names with GroupData but carries none of its other fields, and has no setters.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class HotNews implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String category_id;
	private String title;
	private String type;
	private String news_link;

	public String getId() {
		return id;
	}

	public String getCategory_id() {
		return category_id;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getNews_link() {
		return news_link;
	}

}
