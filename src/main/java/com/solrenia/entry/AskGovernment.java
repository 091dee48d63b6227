/*
 * Serializable government entry: a name plus a separate firstChar string, read through getters
 * only.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class AskGovernment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String firstChar;

	public String getName() {
		return name;
	}

	public String getFirstChar() {
		return firstChar;
	}

}
