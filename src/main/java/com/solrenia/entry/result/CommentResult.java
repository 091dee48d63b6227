/*
 * Response whose data is one CommentData; getLiveData and getAskComments map JSON replies onto it.
 */
package com.solrenia.entry.result;

import com.solrenia.entry.BaseResult;
import com.solrenia.entry.CommentData;

public class CommentResult extends BaseResult {

	private CommentData data;

	@Override
	public CommentData getData() {
		return data;
	}

}
