/*
 * Registers an account by phone, sending a user name, password and the phone validation code, and
 * reports under request code 12. onExecute stores these values and the listener in fields, then
 * starts RegisterByPhoneAsyncTask when connected or fails with 2000 when not. The task's callbacks
 * follow AsyncTask order: start on the main thread, the request in the background, then finish or
 * fail 4000 on the main thread.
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
 * 通过手机号注册
 * 
 * 
 */
public class RegisterByPhoneByWeb extends UserCenterBaseWebAction {

    private UserCenterHttpRequest httpRequest = new UserCenterHttpRequest();

    private UserCenterResultListener resultListener;
    
    private String userName;
    private String password;
    private String phoneValidateCode;
    
    @Override
    public void onExecute(Context context, Map<String, Object> params, UserCenterResultListener resultListener) {
        this.resultListener = resultListener;
        
        // Values are cast to String, so each key must hold a String or be absent; any other type
        // throws ClassCastException here.
        if(params != null){
            userName = (String) params.get("userName");
            password = (String) params.get("password");
            phoneValidateCode = (String) params.get("phoneValidateCode");
        }
        
        if(UserCenterUtils.isNetworkConnected()){
            new RegisterByPhoneAsyncTask().execute();
        }else{
            resultListener.onRequestFail(12, 2000);
        }
    }

    
    class RegisterByPhoneAsyncTask extends AsyncTask<Void, Void, UserCenterResult> {
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            resultListener.onRequestStart("");
        }

        @Override
        protected UserCenterResult doInBackground(Void... params) {
            UserCenterResult result = null;
            try {
                // Any exception is swallowed and shows up only as a null result, that is, failure
                // 4000.
                result = httpRequest.registerPhone(userName, password, phoneValidateCode);
            } catch (Exception e) {
                
            }
            return result;
        }

        @Override
        protected void onPostExecute(UserCenterResult result) {
            super.onPostExecute(result);
            
            if(result != null){
                resultListener.onRequestFinish(12, result);
            }else{
                resultListener.onRequestFail(12, 4000);
            }
        }
    }
}
