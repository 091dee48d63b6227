/*
 * Serializable keyword with id, name and num strings; it has setters only, so its values cannot be
 * read through this class.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class KeyWord implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String num;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNum(String num) {
		this.num = num;
	}

}
