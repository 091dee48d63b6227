/*
 * Loads the region list from the server and reports it under request code 24. onExecute checks
 * connectivity first and either fails at once with 2000 or starts GetLocalListAsyncTask. That task
 * signals start, fetches on a background thread, and delivers finish or fail on the main thread.
 */
package com.solrenia.manager.usercenter.web;

import android.content.Context;
import android.os.AsyncTask;

import com.solrenia.manager.usercenter.Utils.UserCenterUtils;
import com.solrenia.manager.usercenter.controller.UserCenterResultListener;
import com.solrenia.manager.usercenter.entry.UserCenterResult;
import com.solrenia.manager.usercenter.http.UserCenterHttpRequest;

import java.util.Map;

/**
 * 获取地区列表
 * 
 * 
 */
public class GetLocalListByWeb extends UserCenterBaseWebAction {

    private UserCenterHttpRequest httpRequest = new UserCenterHttpRequest();
    
    private UserCenterResultListener resultListener;

    @Override
    public void onExecute(Context context, Map<String, Object> params, UserCenterResultListener resultListener) {
        
        this.resultListener = resultListener;
        
        // Without a connection no task is created, so the listener sees only onRequestFail(24,
        // 2000) and never onRequestStart.
        if(UserCenterUtils.isNetworkConnected()){
            new GetLocalListAsyncTask().execute();
        }else{
            resultListener.onRequestFail(24, 2000);
        }
    }

    
    class GetLocalListAsyncTask extends AsyncTask<Void, Void, UserCenterResult> {
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Called on the main thread before doInBackground, so the listener's start callback
            // always comes before the finish or fail one.
            resultListener.onRequestStart("");
        }

        @Override
        protected UserCenterResult doInBackground(Void... params) {
            UserCenterResult result = null;
            try {
                // An exception leaves result null, which onPostExecute reports as 4000.
                result = httpRequest.getUserLocal();
            } catch (Exception e) {
                
            }
            return result;
        }

        @Override
        protected void onPostExecute(UserCenterResult result) {
            super.onPostExecute(result);
            if(result != null){
                resultListener.onRequestFinish(24, result);
            }else{
                resultListener.onRequestFail(24, 4000);
            }
        }
    }
}
