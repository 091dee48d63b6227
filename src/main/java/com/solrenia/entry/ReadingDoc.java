/*
 * A serializable entry holding a date string, readable through getDate.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class ReadingDoc implements Serializable {

	private static final long serialVersionUID = 1L;

	private String date;

	public String getDate() {
		return date;
	}

}
