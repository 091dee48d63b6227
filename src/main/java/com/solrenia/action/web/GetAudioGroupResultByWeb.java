/*
 * Fetches an audio group list. A NetTaskBase subclass builds a query URL from six values in the
 * params map and loads a TopicResult through AudioGroupResultManager. The callback then puts the
 * data and response time into the caller's map and finishes, or reports a failure code. The
 * manager is stored in a field in onExecute before the task starts, because the background method
 * reads it from there.
 */
package com.solrenia.action.web;

import android.content.Context;

import com.solrenia.controller.IResultListener;
import com.solrenia.entry.Result;
import com.solrenia.entry.TopicResult;
import com.solrenia.http.NetCallBack;
import com.solrenia.http.NetTaskBase;
import com.solrenia.manager.AudioGroupResultManager;
import com.solrenia.utils.MLog;

import java.text.MessageFormat;
import java.util.Map;

public class GetAudioGroupResultByWeb extends BaseWebAction {

    /**
     * This field is assigned on each onExecute and read on the background thread by
     * doInBackground.
     */
    private AudioGroupResultManager manager;

    @Override
    public void onExecute(Context context,
                          final Map<String, Object> params, final IResultListener resultListener) {
        try {
            manager = AudioGroupResultManager.getInstance();
            new GetAudioListAsyncTask(0, context, new NetCallBack() {

                @Override
                public void onSuccess(int tag, Object object, Result result) {
                    // Logging calls toString on result, so the code assumes onSuccess always gets
                    // a non-null Result.
                    MLog.i("~~~~onSuccess result=" + result.toString());
                    // On success, data and time_response are added to the caller's map. Unlike the
                    // ask list action, the Result object itself is not stored.
                    if (result.getErrorCode() == 0) {
                        params.put("data", object);
                        params.put("time_response", result.getResponseTimestamp());
                        resultListener.onFinish(params);
                    } else {
                        resultListener.onFail(result.getErrorCode());
                    }
                    resultListener.isHasMoreData(result.isHasMoreData());
                }

                @Override
                public void onFailure(int tag, Throwable error, Result result) {
                    // With no Result, the failure is -4 with no more data; otherwise the Result's
                    // own code and more-data flag are reported.
                    if (result == null) {
                        resultListener.onFail(-4);
                        resultListener.isHasMoreData(false);
                    } else {
                        resultListener.onFail(result.getErrorCode());
                        resultListener.isHasMoreData(result.isHasMoreData());

                    }
                }

                @Override
                public void onNetworkUnavailable(int tag) {
                    resultListener.onFail(-99);
                }

            }).execute(params);
        } catch (Exception ex) {
            // Exceptions thrown while getting the manager or starting the task are reported as
            // onFail(1).
            resultListener.onFail(1);
        }
    }

    class GetAudioListAsyncTask extends NetTaskBase {
        public GetAudioListAsyncTask(int tag, Context context, NetCallBack callBack) {
            super(tag, context, callBack);
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Each value is read by key and cast to String; a non-String value throws
            // ClassCastException in the background.
            Map<String, Object> parmMap = (Map<String, Object>) params[0];
            String categoryid = (String) parmMap.get("categoryid");
            String categorytype = (String) parmMap.get("categorytype");
            String systype = (String) parmMap.get("systype");
            String timestamp = (String) parmMap.get("time_request");
            String maxid = (String) parmMap.get("maxid");
            String sinceid = (String) parmMap.get("sinceid");

            // MessageFormat places the arguments in order into the query. For example, categoryid
            // "12" and categorytype "1" give categoryid=12&categorytype=1. A missing key is
            // written as the text "null".
            String url = MessageFormat.format("http://api.civicnews.example:80/content/getcontentlist?categoryid={0}&categorytype={1}&systype={2}&timestamp={3}&maxid={4}&sinceid={5}",
                    categoryid, categorytype, systype, timestamp, maxid, sinceid);
            MLog.i("~~~AudioGroupResult url=" + url);
            // This is a GET request with no body argument.
            TopicResult data = manager.getAudioGroupResultByWeb(url, null, "GET");
            MLog.i("~~~AudioGroupResult=" + data);
            return data;
        }

    }

}
