/*
 * Fetches one page of a news content list in the background and returns the parsed NewsGroupResult
 * as the task's result.
 */
package com.solrenia.http;

import android.content.Context;

import com.solrenia.entry.NewsGroupResult;
import com.solrenia.manager.NewsGroupResultManager;
import com.solrenia.utils.MLog;

import java.text.MessageFormat;
import java.util.Map;

public class GetNewsListAsyncTask extends NetTaskBase {
	public GetNewsListAsyncTask(int mTag, Context mContext,
                                NetCallBack mNetCallBack) {
		super(mTag, mContext, mNetCallBack);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object... params) {
		Map<String, Object> parmMap;
		// params[0] must be a map whose six values are Strings; the time_request entry feeds the
		// timestamp query parameter.
		parmMap = (Map<String, Object>) params[0];
		String url = null;
		MLog.s("App getNews22222");
		String categoryid = (String) parmMap.get("categoryid");
		String categorytype = (String) parmMap.get("categorytype");
		String systype = (String) parmMap.get("systype");
		String timestamp = (String) parmMap.get("time_request");
		String maxid = (String) parmMap.get("maxid");
		String sinceid = (String) parmMap.get("sinceid");
		// Values go into the query without encoding, and MessageFormat writes a missing one as the
		// text null.
		url = MessageFormat
				.format("http://api.newsfeed.example:80/content/getcontentlist?categoryid={0}&categorytype={1}&systype={2}&timestamp={3}&maxid={4}&sinceid={5}",
						categoryid, categorytype, systype, timestamp, maxid,
						sinceid);
		MLog.s("App getNewsaaaaaa");

		// Sent as POST with no body argument, even though the parameters travel in the query
		// string.
		NewsGroupResult data = NewsGroupResultManager.getInstance()
				.getNewsGroupResultByWeb(url, null, "POST");
		return data;
	}
}
