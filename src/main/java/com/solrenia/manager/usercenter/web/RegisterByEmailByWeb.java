/*
 * Registers an account from a user name and password and reports under request code 13. The
 * credentials are copied from params into fields. If connected, RegisterByEmailAsyncTask runs the
 * registration request on a background thread; otherwise the listener gets onRequestFail(13, 2000)
 * and no start callback.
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
 * 通过用户名和密码注册
 * 
 * 
 */
public class RegisterByEmailByWeb extends UserCenterBaseWebAction {

    private UserCenterHttpRequest httpRequest = new UserCenterHttpRequest();

    private UserCenterResultListener resultListener;
    
    private Context context;
    
    private String userName;
    private String password;
    
    @Override
    public void onExecute(Context context, Map<String, Object> params, UserCenterResultListener resultListener) {
        // The context is stored, but the registration request below takes only the user name and
        // password.
        this.context = context;
        this.resultListener = resultListener;
        
        if(params != null){
            userName = (String) params.get("userName");
            password = (String) params.get("password");
        }
        
        if(UserCenterUtils.isNetworkConnected()){
            new RegisterByEmailAsyncTask().execute();
        }else{
            resultListener.onRequestFail(13, 2000);
        }
    }

    class RegisterByEmailAsyncTask extends AsyncTask<Void, Void, UserCenterResult> {
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Signals the listener on the main thread before the background request begins.
            resultListener.onRequestStart("");
        }

        @Override
        protected UserCenterResult doInBackground(Void... params) {
            UserCenterResult result = null;
            try {
                // A thrown exception leaves result null, which onPostExecute reports as 4000.
                result = httpRequest.registerEmail(userName, password);
            } catch (Exception e) {
                
            }
            return result;
        }

        @Override
        protected void onPostExecute(UserCenterResult result) {
            super.onPostExecute(result);
            
            // Non-null means success here; the result object itself is passed to the listener to
            // inspect.
            if(result != null){
                resultListener.onRequestFinish(13, result);
            }else{
                resultListener.onRequestFail(13, 4000);
            }
        }
    }
}
