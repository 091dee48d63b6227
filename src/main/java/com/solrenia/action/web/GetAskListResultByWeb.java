/*
 * Loads the ask list over the network. A NetTaskBase subclass fetches the list through AskManager
 * using the maxid from the params map. The callback then writes the result into that same map and
 * returns it through onFinish, or reports a failure code. In every branch except network
 * unavailability, the listener also learns whether more data exists.
 */
package com.solrenia.action.web;

import android.content.Context;

import com.solrenia.controller.IResultListener;
import com.solrenia.entry.Result;
import com.solrenia.http.NetCallBack;
import com.solrenia.http.NetTaskBase;
import com.solrenia.manager.AskManager;

import java.util.HashMap;
import java.util.Map;

public class GetAskListResultByWeb extends BaseWebAction {

    @Override
    public void onExecute(Context context, final Map<String, Object> params,
                          final IResultListener resultListener) {
        // The caller's params map is the task's only argument, and doInBackground reads it as
        // params[0].
        new GetAskListTask(0, context, new NetCallBack() {

            @Override
            public void onSuccess(int tag, Object object, Result result) {
                // Only error code 0 counts as success. The caller's own map is filled with result,
                // data and time_response, then returned, so its earlier entries travel back too.
                if (result.getErrorCode() == 0) {
                    params.put("result", result);
                    params.put("data", object);
                    params.put("time_response", result.getResponseTimestamp());
                    resultListener.onFinish(params);
                } else {
                    resultListener.onFail(result.getErrorCode());
                }
                // This is called after both the success and the error-code branch.
                resultListener.isHasMoreData(result.isHasMoreData());
            }

            @Override
            public void onFailure(int tag, Throwable error, Result result) {
                // A failure with no Result reports -4 and says there is no more data.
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
                // This branch reports -99 and does not call isHasMoreData.
                resultListener
                        .onFail(-99);
            }

        }).execute(params);
    }

    private class GetAskListTask extends NetTaskBase {

        public GetAskListTask(int tag, Context context, NetCallBack callBack) {
            super(tag, context, callBack);
        }

        @Override
        protected Object doInBackground(Object... params) {
            @SuppressWarnings("unchecked")
            HashMap<String, Object> parmMap = (HashMap<String, Object>) params[0];
            // The maxid value, which may be null, is passed unchanged to AskManager.
            String maxId = (String) parmMap.get("maxid");
            return AskManager.getInstance().getAskListResultByWeb(maxId);
        }

    }

}
