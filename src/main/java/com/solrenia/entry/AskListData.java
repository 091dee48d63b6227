/*
 * Serializable page of ask content: head entries, buttons, questions and a total count string,
 * with no logic beyond getters and setters.
 */
package com.solrenia.entry;

import java.io.Serializable;
import java.util.List;

public class AskListData implements Serializable {

	private static final long serialVersionUID = 7863561893314555375L;
	/**
	 * The three lists start null rather than empty, so a part that is never set comes back as
	 * null; count starts as an empty string.
	 */
	private List<AskListHead> head = null;
	private List<AskListButton> button = null;
	private List<AskListQuestion> list = null;
	private String count = "";

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<AskListQuestion> getList() {
		return list;
	}

	public void setList(List<AskListQuestion> list) {
		this.list = list;
	}

	public List<AskListButton> getButton() {
		return button;
	}

	public void setButton(List<AskListButton> button) {
		this.button = button;
	}

	public List<AskListHead> getHead() {
		return head;
	}

	public void setHead(List<AskListHead> head) {
		this.head = head;
	}
}
