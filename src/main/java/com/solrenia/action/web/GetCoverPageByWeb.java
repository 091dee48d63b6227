/*
 * Fetches the home page cover on a new background thread. If the response carries a Result with a
 * non-negative error code, its data is passed back to the listener under detail_by_web.
 */
package com.solrenia.action.web;

import android.content.Context;

import com.solrenia.controller.IResultListener;
import com.solrenia.entry.BaseResult;
import com.solrenia.entry.Cover;
import com.solrenia.http.HttpRequestUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取主页海报图
 */
public class GetCoverPageByWeb extends BaseWebAction {

    @Override
    public void onExecute(Context context,
                          Map<String, Object> params, final IResultListener resultListener) {

        // Because a plain Thread is used, onFinish runs on that worker thread and not the main
        // thread.
        new Thread() {

            @Override
            public void run() {
                HttpRequestUtils httpRequest = new HttpRequestUtils();
                BaseResult data = httpRequest.getCoverPage();
                // If data is null, has no Result, or has a negative code, the listener gets no
                // call at all.
                if (data != null && data.getResult() != null
                        && data.getResult().getErrorCode() >= 0) {
                    try {
                        Cover cover = (Cover) data.getData();
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("detail_by_web", cover);
                        resultListener.onFinish(map);
                    } catch (ClassCastException e) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        resultListener.onFinish(map);
                    }
                }
            }

        }.start();
    }

}
