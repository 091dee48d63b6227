/*
 * Asks the server to send a verification code to a phone number and reports the outcome under
 * request code 15. onExecute copies phone and type from params into fields and stores the context.
 * If connected, it then starts GetVerfyCodeAsyncTask, whose background step reads those fields for
 * the request.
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
 * 发送手机验证码
 * 
 * 
 */
public class GetVerfyCodeByWeb extends UserCenterBaseWebAction {

    private UserCenterHttpRequest httpRequest = new UserCenterHttpRequest();

    private UserCenterResultListener resultListener;
    
    private Context context;
    
    private String phone;
    
    private int type;
    
    @Override
    public void onExecute(Context context, Map<String, Object> params, UserCenterResultListener resultListener) {
        this.context = context;
        
        this.resultListener = resultListener;
        
        if(params != null){
            // The fields are set before execute() so doInBackground sees them; with null params
            // they keep the values from any earlier call on this instance.
            phone = (String) params.get("phone");
            // type is unboxed from Integer, so when params is given it must hold an Integer under
            // "type"; a missing key throws NullPointerException here, before any callback.
            type = (Integer) params.get("type");
        }
        
        if(UserCenterUtils.isNetworkConnected()){
            new GetVerfyCodeAsyncTask().execute();
        }else{
            resultListener.onRequestFail(15, 2000);
        }
    }

    class GetVerfyCodeAsyncTask extends AsyncTask<Void, Void, UserCenterResult> {
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            resultListener.onRequestStart("");
        }

        @Override
        protected UserCenterResult doInBackground(Void... params) {
            UserCenterResult result = null;
            try {
                // Exceptions are swallowed, leaving null, which becomes failure 4000.
                result = httpRequest.getVerifyCode(context, phone, type);
            } catch (Exception e) {
                
            }
            return result;
        }

        @Override
        protected void onPostExecute(UserCenterResult result) {
            super.onPostExecute(result);
            
            if(result != null){
                resultListener.onRequestFinish(15, result);
            }else{
                resultListener.onRequestFail(15, 4000);
            }
        }
    }
}
