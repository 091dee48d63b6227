/*
 * Response returned by getPaper in HttpRequestUtils: a Result status plus the list of Paper pages,
 * both read-only.
 */
package com.solrenia.entry;

import java.io.Serializable;
import java.util.ArrayList;

public class PaperData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Result result;
	private ArrayList<Paper> data;

	public Result getResult() {
		return result;
	}

	public ArrayList<Paper> getData() {
		return data;
	}

}
