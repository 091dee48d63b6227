/*
 * Fetches the logged-in user's information on a plain worker thread and reports it under request
 * code 10. It reports 2000 when there is no connection and 4000 when the request returns null or
 * throws.
 */
package com.solrenia.manager.usercenter.web;

import android.content.Context;

import com.solrenia.manager.usercenter.Utils.UserCenterUtils;
import com.solrenia.manager.usercenter.controller.UserCenterResultListener;
import com.solrenia.manager.usercenter.entry.UserCenterResult;
import com.solrenia.manager.usercenter.http.UserCenterHttpRequest;

import java.util.Map;

public class GetLoginUserInfoByWeb extends UserCenterBaseWebAction {

    @Override
    public void onExecute(final Context context, Map<String, Object> params, final UserCenterResultListener resultListener) {
        
        if(UserCenterUtils.isNetworkConnected()){
            // Because this is a raw Thread rather than an AsyncTask, onRequestFinish and
            // onRequestFail run on this worker thread, so a listener that touches views has to
            // move that work to the main thread itself.
            new Thread(){
                public void run() {
                    try {
                        UserCenterHttpRequest httpRequest = new UserCenterHttpRequest();
                        UserCenterResult result = httpRequest.getUserLoginUser(context);
                        if(result != null){
                            resultListener.onRequestFinish(10, result);
                        }else{
                            resultListener.onRequestFail(10, 4000);
                        }
                    } catch (Exception e) {
                        resultListener.onRequestFail(10, 4000);
                    }
                };
            }.start();
        }else{
            resultListener.onRequestFail(10, 2000);
        }
    }
    
}
