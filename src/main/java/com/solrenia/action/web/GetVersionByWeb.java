/*
 * Asks the server for version information about the app and reports the Version to the listener.
 * onExecute calls onStart and runs GetVersionAsyncTask with the listener. The task posts the
 * current version code, the platform "android" and the debug-log flag. onPostExecute returns the
 * result under "news_list_by_web" or fails with 3000.
 */
package com.solrenia.action.web;

import android.content.Context;
import android.os.AsyncTask;

import com.solrenia.controller.IResultListener;
import com.solrenia.entry.Version;
import com.solrenia.manager.SystemManager;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.MLog;

import java.util.HashMap;
import java.util.Map;

public class GetVersionByWeb extends BaseWebAction {

    public GetVersionByWeb() {

    }

    @Override
    public void onExecute(Context context, Map<String, Object> params, IResultListener resultListener) {
        resultListener.onStart();
        try {
            new GetVersionAsyncTask(resultListener).execute();
        } catch (Exception ex) {
        }
    }

    class GetVersionAsyncTask extends AsyncTask<Void, Void, Version> {
        IResultListener resultListener ;

        public GetVersionAsyncTask(IResultListener resultListener) {
            this.resultListener = resultListener;
        }

        @Override
        protected Version doInBackground(Void... params) {
            Version version = null;
            try {
                Map<String, String> map = new HashMap<>();
                // Both values are sent as strings; e.g. version code 42 becomes "42", and the
                // debug flag goes in its string form.
                String versionCode = CommonUtils.getCurrentVersionCode()+"";
                map.put("appversion",versionCode );
                map.put("platform", "android");
                map.put("islog",MLog.DEBUG+"");
                String getVersionUrl = "http://api.example:80/views/version";
                version = SystemManager.getInstance().getVersionByWeb(getVersionUrl, map, "POST");
            } catch (Exception ex) {
            }
            return version;
        }

        @Override
        protected void onPostExecute(Version version) {
            // Any exception inside doInBackground also arrives here as null, so those failures
            // reach the listener as 3000.
            if (version == null) {
                resultListener.onFail(3000);
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put("news_list_by_web", version);
                resultListener.onFinish(map);
            }
        }
    }
}
