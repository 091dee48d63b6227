/*
 * Logs a user in with a login name, password and login type, reporting the outcome under request
 * code 11. onExecute reads the three values from params into fields, then either fails immediately
 * with 2000 when offline or starts LoginAsyncTask. The task signals start on the main thread and
 * calls the login request on a background thread. It then hands a non-null result to
 * onRequestFinish, or reports a null one through onRequestFail with 4000.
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
 *  登录
 * 
 * 
 */
public class LoginByWeb extends UserCenterBaseWebAction {

    private UserCenterHttpRequest httpRequest = new UserCenterHttpRequest();

    private UserCenterResultListener resultListener;
    
    
    private String loginName;
    private String password;
    private String loginType;
    
    
    @Override
    public void onExecute(Context context, Map<String, Object> params, UserCenterResultListener resultListener) {
        this.resultListener = resultListener;
        
        // Missing keys leave the fields null, and they are passed to the request as they are; with
        // null params the values from any earlier call on this instance are reused.
        if(params != null){
            loginName = (String) params.get("loginName");
            password = (String) params.get("password");
            loginType = (String) params.get("loginType");
        }
        
        if(UserCenterUtils.isNetworkConnected()){
            new LoginAsyncTask().execute();
        }else{
            resultListener.onRequestFail(11, 2000);
        }
    }

    class LoginAsyncTask extends AsyncTask<Void, Void, UserCenterResult> {
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            resultListener.onRequestStart("");
        }

        @Override
        protected UserCenterResult doInBackground(Void... params) {
            UserCenterResult result = null;
            try {
                result = httpRequest.login(loginName, password, loginType);
            } catch (Exception e) {
                
            }
            return result;
        }

        @Override
        protected void onPostExecute(UserCenterResult result) {
            super.onPostExecute(result);
            
            if(result != null){
                resultListener.onRequestFinish(11, result);
            }else{
                resultListener.onRequestFail(11, 4000);
            }
        }
    }
}
