/*
 * Runs a keyword search one page at a time and passes grouped results to the listener. onExecute
 * builds a Task, a NetTaskBase subclass, with an inline NetCallBack and executes it with the
 * caller's params map. The task reads the keyword, the paging index and the listen value from that
 * map and posts them to the search endpoint. On success the callback tags each returned GroupData
 * with the same listen value, puts the list into the caller's map under "data" and finishes with
 * that map. Every outcome also tells the listener whether more pages exist.
 */
package com.solrenia.action.web;

import android.content.Context;

import com.solrenia.controller.IResultListener;
import com.solrenia.entry.GroupData;
import com.solrenia.entry.Result;
import com.solrenia.entry.SearchResult;
import com.solrenia.http.NetCallBack;
import com.solrenia.http.NetTaskBase;
import com.solrenia.manager.SystemManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 搜索响应层类
 */
public class GetSearchNewsByWeb extends BaseWebAction {

    private SystemManager manager;
    private IResultListener resultListener;

    public GetSearchNewsByWeb() {
    }

    @Override
    public void onExecute(Context context, final Map<String, Object> params, final IResultListener resultListener) {
        this.resultListener = resultListener;
        try {
            manager = SystemManager.getInstance();
            new Task(0, context, new NetCallBack() {
                @Override
                public void onSuccess(int tag, Object object, Result r) {
                    // Success needs both error code 0 and a non-null object, which is then treated
                    // as an ArrayList of GroupData.
                    if (r.getErrorCode() == 0 && object != null) {
                        //请求成功
                        //接口返回 分组信息
                        String listen =  (String) params.get("listen");
                        ArrayList<GroupData> groupDataList = processResult((ArrayList<GroupData>) object, listen);
                        params.put("data", groupDataList);
                        resultListener.onFinish(params);

                    } else {

                        resultListener.onFail(r.getErrorCode());
                    }
                    // Runs after either onFinish or onFail, so the listener learns the paging
                    // state in both branches.
                    resultListener.isHasMoreData(r.isHasMoreData());
                }

                @Override
                public void onNetworkUnavailable(int tag) {
                    resultListener.onFail(2000);
                }

                @Override
                public void onFailure(int tag, Throwable throwable, Result r) {
                    if (r == null) {
                        // With no Result there is no paging information, so -4 is reported and
                        // more data is set to false.
                        resultListener.onFail(-4);
                        resultListener.isHasMoreData(false);
                    }else{
                        resultListener.onFail(r.getErrorCode());
                        resultListener.isHasMoreData(r.isHasMoreData());
                    }
                }
            }).execute(params);
            //开始执行一个子线程去请求网络

        } catch (Exception ex) {
            resultListener.onFail(3000);
        }
    }

    /**
     * 处理服务器返回结果，为每个分组设置listen
     */
    public ArrayList<GroupData> processResult(ArrayList<GroupData> result, String listen) {
        // Mutates the groups in place and returns the same list, so the caller's map ends up
        // holding the tagged objects.
        for (GroupData g : result) {
            g.setListen(listen);
        }
        return result;
    }

    private class Task extends NetTaskBase {

        public Task(int mTag, Context mContext, NetCallBack mNetCallBack) {
            super(mTag, mContext, mNetCallBack);
        }

        @Override
        protected Object doInBackground(Object... obj) {
            SearchResult news = null;
            try {
                Map<String, Object> map = (Map<String, Object>) obj[0];
                String keyWord = (String) map.get("key_word");
                String last_index = (String) map.get("last_index");
                String listen = (String) map.get("listen");

                Map<String, String> param = new HashMap<String, String>();
                param.put("keyword", keyWord);
                // maxid carries the last index the caller already has, and count fixes the page
                // size at 20 items.
                param.put("maxid", last_index);
                param.put("count", "20");
                param.put("listen", listen);
                news = manager.getSearchNewsByWeb("http://api.example:80/search/search", param, "POST");
            } catch (Exception e) {
            }
            // Any exception thrown while building or sending the request yields a null result.
            return news;
        }
    }
}
