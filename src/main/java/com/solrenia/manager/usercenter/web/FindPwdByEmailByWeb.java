/*
 * Starts password recovery for an email address: onExecute stores the map's email, then either
 * starts FindPwdByEmailAsyncTask or, with no network, fails at once with 2000; every callback
 * carries 23. The task signals onRequestStart, calls httpRequest.findPwdByEmail on a worker
 * thread, then passes the result to onRequestFinish or fails with 4000.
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
 * 
 * 根据邮箱找回密码
 */
public class FindPwdByEmailByWeb extends UserCenterBaseWebAction {

    private UserCenterResultListener resultListener;

    private UserCenterHttpRequest httpRequest = new UserCenterHttpRequest();

    private String email;

    @Override
    public void onExecute(Context context, Map<String, Object> map,UserCenterResultListener listener) {
        this.resultListener=listener;
        // With a null map email keeps its previous value, null on first use, yet the request is
        // still sent.
        if (map != null) {
            email = (String) map.get("email");
        }
        if(UserCenterUtils.isNetworkConnected()){
            new FindPwdByEmailAsyncTask().execute();
        }
        else{
            listener.onRequestFail(23, 2000);
        }
    }

    class FindPwdByEmailAsyncTask extends AsyncTask<Void, Void, UserCenterResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            resultListener.onRequestStart("");
        }

        @Override
        protected UserCenterResult doInBackground(Void... params) {
            UserCenterResult result=null;
            try{
                // An exception here leaves result null, so the listener sees the same 4000 failure
                // as an empty response, with no error detail.
                result=httpRequest.findPwdByEmail(email);
            }
            catch (Exception e) {

            }
            return result;
        }

        @Override
        protected void onPostExecute(UserCenterResult result) {
            super.onPostExecute(result);
            if(result!=null){
                resultListener.onRequestFinish(23, result);
            }
            else{
                resultListener.onRequestFail(23, 4000);
            }
            
        }
    }
}
