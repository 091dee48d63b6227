/*
 * Serializable button with title, image, type and news_link strings and getters only;
 * AskListButton extends it without adding fields.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class Button implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String image;
	private String type;
	private String news_link;

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getType() {
		return type;
	}

	public String getNews_link() {
		return news_link;
	}

}
