/*
 * Fetches the hot app recommendation. An AsyncTask loads a Recommend through SystemManager from a
 * fixed endpoint, then delivers it under get_recommend_by_web in a new map. A null result,
 * including one caused by an exception, is reported as onFail(3000).
 */
package com.solrenia.action.web;

import android.content.Context;
import android.os.AsyncTask;

import com.solrenia.controller.IResultListener;
import com.solrenia.entry.Recommend;
import com.solrenia.manager.SystemManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取热门推荐
 */
public class GetHotRecommendByWeb extends BaseWebAction {

    private IResultListener resultListener;

    private SystemManager manager;

    @Override
    public void onExecute(Context context,
                          Map<String, Object> params, final IResultListener resultListener) {
        this.resultListener = resultListener;
        // The manager is set before the task starts, because doInBackground reads this field.
        manager = SystemManager.getInstance();
        try {
            // The task takes no arguments, so the caller's params map is not used and not
            // returned.
            new GetVersionAsyncTask().execute();
        } catch (Exception ex) {
        }

    }

    class GetVersionAsyncTask extends
            AsyncTask<Void, Void, Recommend> {

        @Override
        protected Recommend doInBackground(Void... params) {
            // Any exception during the request is printed, and null is returned in its place.
            Recommend version = null;
            try {
                String url = "http://api.civicnews.example:80/views/hotapp";
                version = manager.getHotRecommendByWeb(url, null);
            } catch (Exception e) {
                version = null;
                e.printStackTrace();
            }
            return version;
        }

        @Override
        protected void onPostExecute(Recommend result) {
            // Null maps to 3000. Otherwise a fresh map, not the caller's, carries the Recommend to
            // onFinish.
            if (result == null) {
                resultListener.onFail(3000);
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put("get_recommend_by_web", result);
                resultListener.onFinish(map);

            }
        }
    }

}
