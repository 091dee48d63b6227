/*
 * Response wrapper holding a single AskAreaOrLeader, returned by a getData that overrides the
 * BaseResult accessor.
 */
package com.solrenia.entry.result;

import com.solrenia.entry.AskAreaOrLeader;
import com.solrenia.entry.BaseResult;

/**
 * @Description: 市领导或区领导的头像
 *
 */
public class AskLeaderResult extends BaseResult {
	
	private AskAreaOrLeader data;

	public void setData(AskAreaOrLeader data) {
		this.data = data;
	}

	@Override
	public AskAreaOrLeader getData() {
		return data;
	}

	

}
