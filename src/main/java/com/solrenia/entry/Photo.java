/*
 * Serializable holder for a single path string, readable and writable.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class Photo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
