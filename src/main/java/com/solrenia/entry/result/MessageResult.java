/*
 * Response wrapper holding one MessageData, set through setData and returned by a getData that
 * overrides BaseResult's.
 */
package com.solrenia.entry.result;

import com.solrenia.entry.BaseResult;
import com.solrenia.entry.MessageData;

/**
 * @Description: 信息列表
 *
 */
public class MessageResult extends BaseResult {

	private static final long serialVersionUID = 2844984800497308023L;

	private MessageData data;

	public void setData(MessageData data) {
		this.data = data;
	}

	@Override
	public MessageData getData() {
		return data;
	}

}
