/*
 * Serializable page of a paper issue: page number, name, picture and period number as strings,
 * plus a PaperItem list and a PaperPackageItem list. Only packageItems has a setter, so it alone
 * can be replaced after the page is loaded.
 */
package com.solrenia.entry;

import java.io.Serializable;
import java.util.ArrayList;

public class Paper implements Serializable {

	private static final long serialVersionUID = 1L;

	private String page_num;
	private String page_name;
	private String page_pic;
	private String period_num;
	private ArrayList<PaperItem> items;
	private ArrayList<PaperPackageItem> packageItems;

	public String getPage_num() {
		return page_num;
	}

	public String getPage_name() {
		return page_name;
	}

	public String getPage_pic() {
		return page_pic;
	}

	public String getPeriod_num() {
		return period_num;
	}

	public ArrayList<PaperItem> getItems() {
		return items;
	}

	public ArrayList<PaperPackageItem> getPackageItems() {
		return packageItems;
	}

	public void setPackageItems(ArrayList<PaperPackageItem> packageItems) {
		this.packageItems = packageItems;
	}

}
