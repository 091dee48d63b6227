/*
 * Serializable service link: a title and a news_link string, both exposed through getters only.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class LifeService implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String news_link;

	public String getTitle() {
		return title;
	}

	public String getNews_link() {
		return news_link;
	}

}
