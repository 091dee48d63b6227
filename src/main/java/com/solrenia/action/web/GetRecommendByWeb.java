/*
 * Fetches either the hot or the new app recommendation list and hands the Recommend result to a
 * listener. onExecute stores the listener and the flag in fields, takes the SystemManager
 * singleton and starts GetReCommendAsyncTask. The task chooses the endpoint from the flag and
 * posts with no parameters.
 */
package com.solrenia.action.web;

import android.content.Context;
import android.os.AsyncTask;

import com.solrenia.controller.IResultListener;
import com.solrenia.entry.Recommend;
import com.solrenia.manager.SystemManager;

import java.util.HashMap;
import java.util.Map;

public class GetRecommendByWeb extends BaseWebAction {

    private SystemManager manager;
    private IResultListener resultListener;
    // 1为热门，0为新推荐
    private int flag;

    public GetRecommendByWeb() {

    }

    @Override
    public void onExecute(Context context, Map<String, Object> params, IResultListener resultListener) {
        this.resultListener = resultListener;
        // params must hold an Integer under "flag"; it is read before the task starts and then
        // used on the background thread.
        this.flag = (Integer) params.get("flag");
        try {
            manager = SystemManager.getInstance();
            new GetReCommendAsyncTask().execute();
        } catch (Exception ex) {
        }
    }

    class GetReCommendAsyncTask extends AsyncTask<Void, Void, Recommend> {

        @Override
        protected Recommend doInBackground(Void... params) {
            Recommend result = null;
            try {
                String getReCommendUrl = "";
                // Any flag other than 0 or 1 leaves the URL empty when it is passed to the
                // manager.
                if (flag == 0) {
                    getReCommendUrl = "http://api.example:80/views/apprecommend";
                } else if (flag == 1) {
                    getReCommendUrl = "http://api.example:80/views/hotapp";
                }
                result = manager.getRecommendByWeb(getReCommendUrl, null, "POST");
            } catch (Exception ex) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Recommend recommend) {
            // A null Recommend, from an exception or from the manager, is reported as 3000;
            // otherwise the result is returned under "news_list_by_web".
            if (recommend == null) {
                resultListener.onFail(3000);
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put("news_list_by_web", recommend);
                resultListener.onFinish(map);
            }
        }
    }
}
