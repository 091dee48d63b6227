package com.solrenia.entry.result;

import com.solrenia.entry.BaseResult;
import com.solrenia.entry.DataCount;

import java.util.List;

/**
 * Response wrapper whose data is a list of DataCount entries, exposed through a typed getData
 * override and null until set.
 */
public class DataCountResult extends BaseResult {

	private static final long serialVersionUID = 4506593918006751130L;
	private List<DataCount> data;

	public void setData(List<DataCount> data) {
		this.data = data;
	}

	@Override
	public List<DataCount> getData() {
		return data;
	}

}
