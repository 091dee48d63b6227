/*
 * RequestResult subclass that adds a list of Subscription entries as its data.
 */
package com.solrenia.entry;

import java.util.ArrayList;

public class SubscriptionRequestResult extends RequestResult{
	
	
	private static final long serialVersionUID = 3680868702781180963L;
	
	/**
	 * Null until setData runs; the setter stores the caller's list reference.
	 */
	private ArrayList<Subscription> data;

	public ArrayList<Subscription> getData() {
		return data;
	}

	public void setData(ArrayList<Subscription> data) {
		this.data = data;
	}

}
