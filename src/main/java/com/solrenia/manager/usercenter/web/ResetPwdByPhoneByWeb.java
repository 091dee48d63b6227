/*
 * Resets a password using a phone number and the code sent to it, reporting under request code 20.
 * onExecute copies the phone and code into fields. It then either fails at once with 2000 when
 * offline or starts ResetPwdByPhoneAsyncTask. That task calls resetPwdByPhoneRe in the background
 * and reports finish or 4000 on the main thread.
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
 * 手机重置密码
 * 
 * 
 */
public class ResetPwdByPhoneByWeb extends UserCenterBaseWebAction {

    private UserCenterHttpRequest httpRequest = new UserCenterHttpRequest();

    private UserCenterResultListener resultListener;
    
    private String phone;
    private String phoneValidateCode;
    
    
    @Override
    public void onExecute(Context context, Map<String, Object> params, UserCenterResultListener resultListener) {
        this.resultListener = resultListener;
        
        // With null params the phone and code from an earlier call on the same instance are sent
        // again, or null on a first call.
        if(params != null){
            phone = (String) params.get("phone");
            phoneValidateCode = (String) params.get("phoneValidateCode");
        }
        
        if(UserCenterUtils.isNetworkConnected()){
            new ResetPwdByPhoneAsyncTask().execute();
        }else{
            resultListener.onRequestFail(20, 2000);
        }
    }

    class ResetPwdByPhoneAsyncTask extends AsyncTask<Void, Void, UserCenterResult> {
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Always comes before this task's finish or fail callback; the offline path skips it.
            resultListener.onRequestStart("");
        }

        @Override
        protected UserCenterResult doInBackground(Void... params) {
            UserCenterResult result = null;
            try {
                result = httpRequest.resetPwdByPhoneRe(phone, phoneValidateCode);
            } catch (Exception e) {
                
            }
            return result;
        }

        @Override
        protected void onPostExecute(UserCenterResult result) {
            super.onPostExecute(result);
            
            if(result != null){
                resultListener.onRequestFinish(20, result);
            }else{
                resultListener.onRequestFail(20, 4000);
            }
        }
    }
}
