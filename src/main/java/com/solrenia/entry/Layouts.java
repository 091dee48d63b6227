/*
 * Serializable layout entry of type, key and title strings, with getters only and no setters.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class Layouts implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String key;
	private String title;

	public String getType() {
		return type;
	}

	public String getKey() {
		return key;
	}

	public String getTitle() {
		return title;
	}

}
