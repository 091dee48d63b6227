/*
 * Response returned by getPaperHistory in HttpRequestUtils: a Result status and the list of
 * PaperHistory entries, read-only.
 */
package com.solrenia.entry;

import java.io.Serializable;
import java.util.List;

public class PaperHistoryData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Result result;
	private List<PaperHistory> data;

	public Result getResult() {
		return result;
	}

	public List<PaperHistory> getData() {
		return data;
	}

}
