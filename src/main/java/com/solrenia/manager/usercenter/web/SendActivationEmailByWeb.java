/*
 * Sends an activation email to a given address and reports under request code 9. The address is
 * read from params into a field. SendActivationEmailAsyncTask, started only when connected, then
 * passes it to sendActivationEmail on a background thread; offline calls get onRequestFail(9,
 * 2000) instead.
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
 * 发送激活信
 * 
 */
public class SendActivationEmailByWeb extends UserCenterBaseWebAction {

    private UserCenterHttpRequest httpRequest = new UserCenterHttpRequest();

    private UserCenterResultListener resultListener;
    
    
    private String email;
    
    @Override
    public void onExecute(Context context, Map<String, Object> params, UserCenterResultListener resultListener) {
        
        this.resultListener = resultListener;
        
        if(params != null){
            // A missing "email" key leaves the field null, and that null is sent as it is; no
            // check is made on the address format.
            email = (String) params.get("email");
        }
        
        if(UserCenterUtils.isNetworkConnected()){
            new SendActivationEmailAsyncTask().execute();
        }else{
            resultListener.onRequestFail(9, 2000);
        }
        
    }
    
    class SendActivationEmailAsyncTask extends AsyncTask<Void, Void, UserCenterResult> {
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            resultListener.onRequestStart("");
        }

        @Override
        protected UserCenterResult doInBackground(Void... params) {
            UserCenterResult result = null;
            try {
                // An exception is dropped here and result stays null.
                result = httpRequest.sendActivationEmail(email);
            } catch (Exception e) {
                
            }
            return result;
        }

        @Override
        protected void onPostExecute(UserCenterResult result) {
            super.onPostExecute(result);
            
            // A null result, whether from an exception or from the request, is reported as 4000;
            // anything else goes to onRequestFinish(9, result).
            if(result != null){
                resultListener.onRequestFinish(9, result);
            }else{
                resultListener.onRequestFail(9, 4000);
            }
        }
    }
}
