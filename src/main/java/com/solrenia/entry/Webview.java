/*
 * Serializable read-only block that NewsDetail holds as web_view: an id, a tag id, a type, and a
 * redirect type with its redirect URL, all strings.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class Webview implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String tagid;
	private String type;
	private String redirect_type;
	private String redirect_url;

	public String getId() {
		return id;
	}

	public String getTagid() {
		return tagid;
	}

	public String getType() {
		return type;
	}

	public String getRedirect_type() {
		return redirect_type;
	}

	public String getRedirect_url() {
		return redirect_url;
	}

}
