/*
 * Mutable pair of an image url and its int index, with setters for both; index is 0 until set.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class ImageIndex implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;
	private int index;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
