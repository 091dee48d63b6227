/*
 * Serializable subject with an id and a false_zan_num value, both kept as raw strings.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class AskSubject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String false_zan_num;

	public String getId() {
		return id;
	}

	public String getFalse_zan_num() {
		return false_zan_num;
	}

}
