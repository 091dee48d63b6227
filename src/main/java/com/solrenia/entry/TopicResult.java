package com.solrenia.entry;

/**
 * Response whose data is one TopicObject, settable and returned by the getData override.
 */
public class TopicResult extends BaseResult {

	private TopicObject data;

	public void setData(TopicObject data) {
		this.data = data;
	}

	@Override
	public TopicObject getData() {
		return data;
	}

}
