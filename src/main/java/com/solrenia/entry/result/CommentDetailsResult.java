/*
 * Response wrapper holding one CommentBlock, set by setData and returned by a getData that
 * overrides BaseResult's, null until set.
 */
package com.solrenia.entry.result;

import com.solrenia.entry.BaseResult;
import com.solrenia.entry.CommentBlock;

/**
 * @Description: 跟帖列表
 *
 */
public class CommentDetailsResult extends BaseResult {

	private static final long serialVersionUID = 7238917041125473962L;
	private CommentBlock data;

	public void setData(CommentBlock data) {
		this.data = data;
	}

	@Override
	public CommentBlock getData() {
		return data;
	}

}
