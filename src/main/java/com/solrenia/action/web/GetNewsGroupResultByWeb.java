/*
 * Loads a news group list over the network. It starts a named timing mark, then runs
 * GetNewsListAsyncTask with the caller's params. On success, data, the Result and the response
 * time are added to that same map and returned through onFinish; otherwise a failure code goes to
 * the listener, along with whether more data exists.
 */
package com.solrenia.action.web;

import android.content.Context;

import com.solrenia.constants.MASBuilder;
import com.solrenia.controller.IResultListener;
import com.solrenia.entry.Result;
import com.solrenia.http.GetNewsListAsyncTask;
import com.solrenia.http.NetCallBack;
import com.solrenia.utils.MLog;

import java.util.Map;

public class GetNewsGroupResultByWeb extends BaseWebAction {

    @Override
    public void onExecute(Context context,
                          final Map<String, Object> params, final IResultListener resultListener) {
        try {

            // The LIST_LOAD_TIME mark started here is stopped only at the end of onSuccess.
            MASBuilder.start("LIST_LOAD_TIME");
            new GetNewsListAsyncTask(0, context, new NetCallBack() {

                @Override
                public void onSuccess(int tag, Object object, Result result) {
                    // Only error code 0 is treated as success. A non-zero code still reaches the
                    // isHasMoreData call and the timer stop below.
                    if (result.getErrorCode() == 0) {
                        MLog.s("App getNews 66666");
                        params.put("data", object);
                        params.put("result", result);
                        params.put("time_response", result.getResponseTimestamp());
                        resultListener.onFinish(params);
                    } else {
                        resultListener.onFail(result.getErrorCode());
                    }

                    // This runs after either branch, before the timing mark is stopped.
                    resultListener.isHasMoreData(result.isHasMoreData());
                    MASBuilder.stop("LIST_LOAD_TIME");

                }

                @Override
                public void onFailure(int tag, Throwable error, Result result) {
                    MLog.s("App getNews 7777");

                    // With no Result, -4 is sent together with no more data; otherwise the
                    // Result's code and flag are passed on.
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
            // An exception while building or starting the task is reported as onFail(1).
            resultListener.onFail(1);
        }
    }

}
