/*
 * Loads a listen subject group from a URL given in the params map. The URL is stored on the
 * instance; a NetTaskBase subclass then runs the request in the background through
 * AudioGroupResultManager. The callback puts the data into a new map for onFinish, or reports a
 * failure code.
 */
package com.solrenia.action.web;

import android.content.Context;

import com.solrenia.controller.IResultListener;
import com.solrenia.entry.NewsGroupResult;
import com.solrenia.entry.Result;
import com.solrenia.http.NetCallBack;
import com.solrenia.http.NetTaskBase;
import com.solrenia.manager.AudioGroupResultManager;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.MLog;

import java.util.HashMap;
import java.util.Map;

public class GetListenSubjectByWeb extends BaseWebAction {

    private IResultListener resultListener;
    /**
     * This field is set in onExecute and read by getListenSubject on the task's background thread.
     */
    private String url = "";

    @Override
    public void onExecute(Context context,
                          Map<String, Object> params, final IResultListener resultListener) {
        this.resultListener = resultListener;
        this.url = (String) params.get("url");
        // Connectivity is checked again here, and when offline the listener gets -99 without a
        // task being started.
        if (CommonUtils.isNetworkConnected()) {
            new GetListenSubjectAsyncTask(0, context, new NetCallBack() {
                @Override
                public void onSuccess(int tag, Object object, Result result) {
                    MLog.i("~~~~onSuccess result=" + result.toString());
                    if (result.getErrorCode() == 0) {
                        // A new map holds only data; the caller's params map is not changed.
                        Map<String, Object> params = new HashMap<>();
                        params.put("data", object);
                        resultListener.onFinish(params);
                    } else {
                        resultListener.onFail(result.getErrorCode());
                    }
                    resultListener.isHasMoreData(result.isHasMoreData());
                }

                @Override
                public void onFailure(int tag, Throwable error, Result result) {
                    // A null Result gives -4 here without an isHasMoreData call.
                    if (result == null) {
                        resultListener.onFail(-4);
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
        } else {
            resultListener.onFail(-99);
        }
    }

    /**
     * Being static, this one value is shared by every instance of this action.
     */
    public static NewsGroupResult group;

    /**
     * A new AudioGroupResultManager is made for each call. Any exception is printed and leaves the
     * result null.
     */
    public NewsGroupResult getListenSubject() {
        NewsGroupResult result = null;
        try {
            result = new AudioGroupResultManager().getListenSubjectResultByWeb(this.url, null, "GET");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    class GetListenSubjectAsyncTask extends NetTaskBase {
        public GetListenSubjectAsyncTask(int tag, Context context, NetCallBack callBack) {
            super(tag, context, callBack);
        }

        @Override
        protected Object doInBackground(Object... params) {
            // data stays null when the call throws, and null is what the task then returns.
            NewsGroupResult data = null;
            try {
                getListenSubject();
                data = group;
            } catch (Exception e) {
            }
            return data;
        }
    }

}
