/*
 * Serializable read-only record of a type, a description and a download URL, all strings.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class Version implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String description;
	private String download_url;

	public String getType() {
		return type;
	}

	public String getDescription() {
		return description;
	}

	public String getDownload_url() {
		return download_url;
	}

}
