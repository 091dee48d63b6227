/*
 * Loads the list of ask domains. An AsyncTask uses the type from the params map as a URL path
 * segment and fetches the domains through AskManager. It then returns the caller's map, with the
 * list added, to onFinish on the main thread. The listener and manager are kept in fields so the
 * task can reach them.
 */
package com.solrenia.action.web;

import android.content.Context;
import android.os.AsyncTask;

import com.solrenia.controller.IResultListener;
import com.solrenia.entry.AskDomains;
import com.solrenia.manager.AskManager;
import com.solrenia.utils.CheckUtils;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

public class GetDomainsByWeb extends BaseWebAction {

    /**
     * The field is set before the task starts, because onPostExecute reports through it.
     */
    private IResultListener resultListener;

    private AskManager manager;

    @Override
    public void onExecute(Context context,
                          final Map<String, Object> params, final IResultListener resultListener) {
        this.resultListener = resultListener;
        try {
            manager = AskManager.getInstance();
            new GetDomainsListAsyncTask().execute(params);
        } catch (Exception e) {
            // Exceptions while starting the task map to the same 3000 code that an empty result
            // gives.
            resultListener.onFail(3000);
        }
    }

    class GetDomainsListAsyncTask extends
            AsyncTask<Map<String, Object>, Void, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(Map<String, Object>... params) {
            if (params != null) {
                try {
                    String type = (String) params[0].get("type");
                    // The type becomes the last path segment before the '?'. A missing type is
                    // formatted as "null".
                    String url = MessageFormat.format("http://api.civicnews.example:80/appcms/api/ask/{0}?", type);
                    List<AskDomains> newsList = manager.getDomainsByWeb(url, null, "GET");
                    // A non-empty list is stored under news_list_by_web in the caller's own map,
                    // and that map is returned.
                    if (CheckUtils.isNoEmptyList(newsList)) {
                        params[0].put("news_list_by_web", newsList);
                        return params[0];
                    } else {
                        // An empty list, an exception or null params all return null, which
                        // onPostExecute turns into onFail(3000).
                        return null;

                    }
                } catch (Exception e) {
                    return null;
                }
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            // This runs on the main thread after doInBackground, so the listener is called there.
            if (result != null) {
                resultListener.onFinish(result);
            } else {
                resultListener.onFail(3000);
            }
        }
    }

}
