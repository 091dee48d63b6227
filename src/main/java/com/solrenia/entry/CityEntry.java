/*
 * Serializable city record with code, name, English name and an is_hot string; only is_hot has a
 * setter, so an entry can be re-marked after loading.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class CityEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String name;
	private String english_name;
	private String is_hot;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getEnglish_name() {
		return english_name;
	}

	public String getIs_hot() {
		return is_hot;
	}

	public void setIs_hot(String is_hot) {
		this.is_hot = is_hot;
	}

}
