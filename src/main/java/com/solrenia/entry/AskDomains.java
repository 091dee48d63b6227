/*
 * Serializable holder of one name, readable only through its getter.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class AskDomains implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

}
