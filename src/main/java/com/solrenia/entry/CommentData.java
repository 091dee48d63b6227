/*
 * Serializable wrapper for a set of comments: a count and a live_status, both kept as strings, and
 * a list of CommentBlock entries, each carrying its own replies.
 */
package com.solrenia.entry;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentData implements Serializable {
	private static final long serialVersionUID = -8179633093899621186L;
	private String count;
	private String live_status;
	
	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public ArrayList<CommentBlock> getComments() {
		return comments;
	}

	public void setComments(ArrayList<CommentBlock> comments) {
		this.comments = comments;
	}

	/**
	 * Declared after its accessors, which has no effect; it stays null until setComments is
	 * called.
	 */
	private ArrayList<CommentBlock> comments;

    public String getLive_status() {
		return live_status;
	}

	public void setLive_status(String live_status) {
		this.live_status = live_status;
	}
	
	@Override
	public String toString() {
		return "CommentData{count='" + count + "', live_status='" + live_status
				+ "', comments=" + comments + "}";
	}
}
