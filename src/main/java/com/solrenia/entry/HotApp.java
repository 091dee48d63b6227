/*
 * Serializable app entry: app name, avatar and download URL as strings, with getters only and no
 * setters to change them.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class HotApp implements Serializable {

	private static final long serialVersionUID = 1L;

	private String app_name;
	private String avatar;
	private String download_url;

	public String getApp_name() {
		return app_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getDownload_url() {
		return download_url;
	}

}
