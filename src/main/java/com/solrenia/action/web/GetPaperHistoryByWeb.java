/*
 * Loads the list of past newspaper issues from the server and reports it to a listener. onExecute
 * calls onStart and then runs GetPaperHistoryListAsyncTask, which holds the listener itself rather
 * than sharing a field. The task keeps the data only when the server's error code is 0, and
 * onPostExecute sends a non-empty list under "paper_history_web" or fails with 3000.
 */
package com.solrenia.action.web;

import android.content.Context;
import android.os.AsyncTask;

import com.solrenia.controller.IResultListener;
import com.solrenia.entry.PaperHistory;
import com.solrenia.entry.PaperHistoryData;
import com.solrenia.http.HttpRequestUtils;
import com.solrenia.utils.CheckUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报纸历史记录响应层类
 */
public class GetPaperHistoryByWeb extends BaseWebAction {

    @Override
    public void onExecute(Context context, Map<String, Object> params, IResultListener resultListener) {
        resultListener.onStart();
        try {
            new GetPaperHistoryListAsyncTask(resultListener).execute();
        } catch (Exception ex) {
            // Only exceptions thrown while creating or starting the task land here; problems with
            // the request itself surface as a null list in onPostExecute.
            resultListener.onFail(3000);
        }
    }

    class GetPaperHistoryListAsyncTask extends AsyncTask<Void, Void, List<PaperHistory>> {
        IResultListener resultListener;

        public GetPaperHistoryListAsyncTask(IResultListener resultListener) {
            this.resultListener = resultListener;
        }

        @Override
        protected List<PaperHistory> doInBackground(Void... params) {
            List<PaperHistory> paperHistoryList = null;
            try {
                HttpRequestUtils httpRequest = new HttpRequestUtils();
                PaperHistoryData historyData = httpRequest.getPaperHistory();
                // A missing response, a missing result or a non-zero error code all leave the list
                // null, so they reach the same 3000 failure as an exception or an empty list.
                if (historyData != null && historyData.getResult() != null && historyData.getResult().getErrorCode() == 0) {
                    paperHistoryList = historyData.getData();
                }
            } catch (Exception ex) {
                paperHistoryList = null;
            }
            return paperHistoryList;
        }

        @Override
        protected void onPostExecute(List<PaperHistory> paper) {
            if (CheckUtils.isNoEmptyList(paper)) {
                //返回列表数据
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("paper_history_web", paper);
                resultListener.onFinish(map);
            } else {
                resultListener.onFail(3000);
            }
        }
    }
}
