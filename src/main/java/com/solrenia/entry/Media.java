/*
 * Serializable read-only record for one media entry: a type, an image URL, a source URL, a summary
 * and a times string, each exposed only by a getter.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class Media implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String img_url;
	private String source_url;
	private String summary;
	private String times;

	public String getType() {
		return type;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getSource_url() {
		return source_url;
	}

	public String getSummary() {
		return summary;
	}

	public String getTimes() {
		return times;
	}

}
