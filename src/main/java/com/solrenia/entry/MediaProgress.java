/*
 * Serializable pair of a string id and an int startTime, both writable; startTime reads 0 until it
 * is set.
 */
package com.solrenia.entry;

import java.io.Serializable;

public class MediaProgress implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private int startTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

}
