/*
 * Response wrapper holding one AskAllField, exposed through a typed getData that overrides
 * BaseResult's.
 */
package com.solrenia.entry.result;

import com.solrenia.entry.AskAllField;
import com.solrenia.entry.BaseResult;

/**
 * @Description: 自定义问政类型
 *
 */
public class AskFieldResult extends BaseResult {
	private AskAllField data;

	@Override
	public AskAllField getData() {
		return data;
	}

	public void setData(AskAllField data) {
		this.data = data;
	}

}
