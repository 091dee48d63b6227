/*
 * Performs a temporary registration that takes no input and reports under request code 14. When
 * connected, a plain worker thread calls registerFake and reports finish for a non-null result or
 * 4000 for null. When offline, 2000 is reported at once on the caller's thread.
 */
package com.solrenia.manager.usercenter.web;

import android.content.Context;

import com.solrenia.manager.usercenter.Utils.UserCenterUtils;
import com.solrenia.manager.usercenter.controller.UserCenterResultListener;
import com.solrenia.manager.usercenter.entry.UserCenterResult;
import com.solrenia.manager.usercenter.http.UserCenterHttpRequest;

import java.util.Map;

/**
 * 临时注册接口
 * 
 * 
 */
public class RegisterByFakeByWeb extends UserCenterBaseWebAction {

    private UserCenterHttpRequest httpRequest = new UserCenterHttpRequest();


    @Override
    public void onExecute(final Context context, Map<String, Object> params, final UserCenterResultListener resultListener) {
        if(UserCenterUtils.isNetworkConnected()){
            // Listener callbacks from this thread run off the main thread, and an exception thrown
            // by registerFake propagates out of run, so no callback follows it.
            new Thread(){
                @Override
                public void run() {
                    UserCenterResult result = null;
                    result = httpRequest.registerFake();
                    if(result != null){
                        resultListener.onRequestFinish(14, result);
                    }else{
                        resultListener.onRequestFail(14, 4000);
                    }
                }
            }.start();
        }else{
            resultListener.onRequestFail(14, 2000);
        }
    }
    
}
