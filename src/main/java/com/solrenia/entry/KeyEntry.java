/*
 * Mutable serializable pair of a keyword and a listen string, each with getter and setter, so it
 * can be built in code.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class KeyEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	private String keyword;
	private String listen;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getListen() {
		return listen;
	}

	public void setListen(String listen) {
		this.listen = listen;
	}

}
