/*
 * Changes one extended-info field of a user, named by key and set to value, and reports with a tag
 * chosen by the caller instead of a fixed code. onExecute reads userId, key, value and tag from
 * params. Only when params is non-null does it check connectivity and start SetGenderAsyncTask,
 * which calls changeUserExpendInfo in the background.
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
 * 修改用户扩展信息
 * 
 * 
 */
public class SetUserExpendInfoByWeb extends UserCenterBaseWebAction {

    private UserCenterHttpRequest httpRequest = new UserCenterHttpRequest();

    private UserCenterResultListener resultListener;
    
    
    private String userId;
    private Object value;
    private String key;
    
    /**
     * Every callback uses this tag as its request code, so the caller decides which code its
     * finish or fail arrives under.
     */
    private int tag;
    
    @Override
    public void onExecute(Context context, Map<String, Object> params, UserCenterResultListener resultListener) {
        
        this.resultListener = resultListener;
        
        if(params != null){
            userId = (String) params.get("userId");
            // value is cast to Integer, so only an Integer value or an absent key passes; a String
            // value throws ClassCastException here.
            value = (Integer) params.get("value");
            key = (String) params.get("key");
            // tag is unboxed, so params must contain an Integer under "tag"; without it this
            // throws NullPointerException before any callback.
            tag = (Integer) params.get("tag");
            
            if(UserCenterUtils.isNetworkConnected()){
                new SetGenderAsyncTask().execute();
            }else{
                resultListener.onRequestFail(tag, 2000);
            }
        }
        
    }

    
    class SetGenderAsyncTask extends AsyncTask<Void, Void, UserCenterResult> {
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            resultListener.onRequestStart("");
        }

        @Override
        protected UserCenterResult doInBackground(Void... params) {
            UserCenterResult result = null;
            try {
                result = httpRequest.changeUserExpendInfo(userId, key, value);
            } catch (Exception e) {
                
            }
            return result;
        }

        @Override
        protected void onPostExecute(UserCenterResult result) {
            super.onPostExecute(result);
            
            if(result != null){
                resultListener.onRequestFinish(tag, result);
            }else{
                resultListener.onRequestFail(tag, 4000);
            }
        }
    }
}
