/*
 * Serializable id and title pair with getters only; both are kept as strings.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class InstitutionSystem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

}
