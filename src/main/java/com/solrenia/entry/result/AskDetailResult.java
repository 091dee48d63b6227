/*
 * Response wrapper carrying one AskDetailData, and its getData overrides BaseResult's accessor so
 * callers get the typed value, which is null until set.
 */
package com.solrenia.entry.result;

import com.solrenia.entry.AskDetailData;
import com.solrenia.entry.BaseResult;

/**
 * Description: 我要问问
 *
 */
public class AskDetailResult extends BaseResult{

	private static final long serialVersionUID = 7665149120777623532L;
	private AskDetailData data = null;

	@Override
	public AskDetailData getData() {
		return data;
	}
	public void setData(AskDetailData data) {
		this.data = data;
	}

}
