/*
 * Response wrapper whose data is a list of MyComment entries, returned by a typed getData
 * override; the list is null until setData is called.
 */
package com.solrenia.entry.result;

import com.solrenia.entry.BaseResult;
import com.solrenia.entry.MyComment;

import java.util.List;

/**
 * @Description: 发过的评论
 *
 */
public class MyCommentResult extends BaseResult {

	private static final long serialVersionUID = -3007016864372161678L;
	private List<MyComment> data;

	public void setData(List<MyComment> data) {
		this.data = data;
	}

	@Override
	public List<MyComment> getData() {
		return data;
	}

}
