/*
 * Serializable focus item with a title, description and cover string; it has getters only, no
 * setters.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class Focus implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String description;
	private String cover;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getCover() {
		return cover;
	}

}
