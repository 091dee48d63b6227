/*
 * Serializable holder of a single string field w, read through getW.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class Cw implements Serializable {

	private static final long serialVersionUID = 1L;

	private String w;

	public String getW() {
		return w;
	}

}
