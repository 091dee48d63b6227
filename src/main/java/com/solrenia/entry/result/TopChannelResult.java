/*
 * Response wrapper whose data is a list of TopChannel entries, set through setData and returned by
 * a typed getData override, null until set.
 */
package com.solrenia.entry.result;

import com.solrenia.entry.BaseResult;
import com.solrenia.entry.TopChannel;

import java.util.List;

/**
 * 
 * @Description: 获取浮层频道
 * 
 */
public class TopChannelResult extends BaseResult {
	private static final long serialVersionUID = -2671064220909968865L;
	private List<TopChannel> data;

	public void setData(List<TopChannel> data) {
		this.data = data;
	}

	@Override
	public List<TopChannel> getData() {
		return data;
	}

}
