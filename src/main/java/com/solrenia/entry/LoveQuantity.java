/*
 * Serializable holder pairing an int total with a list of GroupData entries; both fields can be
 * set and read through plain accessors.
 */
package com.solrenia.entry;

import java.io.Serializable;
import java.util.List;

public class LoveQuantity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int total;
	private List<GroupData> data;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<GroupData> getData() {
		return data;
	}

	public void setData(List<GroupData> data) {
		this.data = data;
	}

}
