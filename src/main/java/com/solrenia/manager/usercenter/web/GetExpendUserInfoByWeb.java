/*
 * Fetches a user's extended information by user id in the background and reports the outcome to a
 * listener under request code 1. onExecute stores the listener and the id in fields, then starts
 * GetExpendUserInfoAsyncTask. Its doInBackground reads those fields to make the request, and its
 * onPostExecute turns the result into a finish or fail callback.
 */
package com.solrenia.manager.usercenter.web;

import android.content.Context;
import android.os.AsyncTask;

import com.solrenia.manager.usercenter.controller.UserCenterResultListener;
import com.solrenia.manager.usercenter.entry.UserCenterResult;
import com.solrenia.manager.usercenter.http.UserCenterHttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取用户扩展信息
 * 
 */
public class GetExpendUserInfoByWeb extends UserCenterBaseWebAction {

    private UserCenterHttpRequest httpRequest = new UserCenterHttpRequest();
    
    private UserCenterResultListener resultListener;
    
    private String userId;

    @Override
    public void onExecute(Context context, Map<String, Object> params, UserCenterResultListener resultListener) {
        
        this.resultListener = resultListener;
        
        // With null params no task starts and the listener gets no callback at all; no
        // connectivity check is made before the request.
        if(params != null){
            userId = (String) params.get("userId");
            new GetExpendUserInfoAsyncTask().execute();
        }
    }

    
    class GetExpendUserInfoAsyncTask extends AsyncTask<Void, Void, UserCenterResult> {
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected UserCenterResult doInBackground(Void... params) {
            UserCenterResult result = null;
            try {
                // Any exception thrown by the request is dropped here, leaving result null so
                // onPostExecute reports it as failure 4000.
                result = httpRequest.getUserExtendInfo(userId);
            } catch (Exception e) {
                
            }
            return result;
        }

        @Override
        protected void onPostExecute(UserCenterResult result) {
            super.onPostExecute(result);
            // Runs on the main thread after doInBackground; a null result, whether from an
            // exception or from the request itself, gives onRequestFail(1, 4000).
            if(result != null){
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("type", 1);
                params.put("usercenter_result", result);
                resultListener.onRequestFinish(1, result);
            }else{
                resultListener.onRequestFail(1, 4000);
            }
        }
    }
}
