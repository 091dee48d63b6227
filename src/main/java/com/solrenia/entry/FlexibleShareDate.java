/*
 * Serializable share data: title, short title, share URL and share logo strings, read through
 * getters, with no setters to change them after loading.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class FlexibleShareDate implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String short_title;
	private String share_url;
	private String share_logo;

	public String getTitle() {
		return title;
	}

	public String getShort_title() {
		return short_title;
	}

	public String getShare_url() {
		return share_url;
	}

	public String getShare_logo() {
		return share_logo;
	}

}
