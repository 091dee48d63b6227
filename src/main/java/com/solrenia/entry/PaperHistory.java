/*
 * Serializable entry with a date string and a writable downLoad string; isDownLoad returns that
 * string, not a boolean.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class PaperHistory implements Serializable {

	private static final long serialVersionUID = 1L;

	private String date;
	private String downLoad;

	public String getDate() {
		return date;
	}

	public String isDownLoad() {
		return downLoad;
	}

	public void setDownLoad(String downLoad) {
		this.downLoad = downLoad;
	}

}
