/*
 * Response wrapper holding the AskSubmit returned after a submission, with a typed getData
 * override.
 */
package com.solrenia.entry.result;

import com.solrenia.entry.AskSubmit;
import com.solrenia.entry.BaseResult;

/**
 * @Description: 问问提交成功后返回的参数
 *
 */
public class AskSubmitResult extends BaseResult {

	private AskSubmit data;

	@Override
	public AskSubmit getData() {
		return data;
	}

	public void setData(AskSubmit data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// Prints only the data field, with none of the BaseResult fields.
		return "AskSubmitResult{" +
				"data=" + data +
				'}';
	}
}
