/*
 * Starts a third-party login request. onExecute copies four string values from the request map
 * into fields, then either runs an AsyncTask or reports a network failure at once. The task
 * reports its start on the main thread and calls httpRequest.thirdLogin in the background with the
 * saved context and fields. It then hands the listener request type 17 with the result, or failure
 * code 4000 when no result came back. The task reads these fields, so they must be set before
 * execute is called.
 */
package com.solrenia.manager.usercenter.web;

import android.content.Context;
import android.os.AsyncTask;

import com.solrenia.manager.usercenter.Utils.UserCenterUtils;
import com.solrenia.manager.usercenter.controller.UserCenterResultListener;
import com.solrenia.manager.usercenter.entry.UserCenterResult;
import com.solrenia.manager.usercenter.http.UserCenterHttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方平台登陆
 */
public class ThirdPartyPlatformLoginByWeb extends UserCenterBaseWebAction {

    private Context context;

    private UserCenterHttpRequest httpRequest = new UserCenterHttpRequest();

    // 结果监听器
    private UserCenterResultListener resultListener;

    private String thirdpartyId; // 第三方ID
    private String nickName; // 第三方昵称
    private String regType; // 第三方类型
    private String avatar;//头像

    @Override
    public void onExecute(Context context, Map<String, Object> reqMap, UserCenterResultListener listener) {
        // 结果监听器
        this.context = context;
        this.resultListener = listener;

        // With a null reqMap the fields keep their earlier values, which are null on a fresh
        // instance, and the request is still sent.
        if (reqMap != null) {
            thirdpartyId = (String) reqMap.get("thirdpartyId");
            nickName = (String) reqMap.get("nickName");
            regType = (String) reqMap.get("regType");
            avatar = (String) reqMap.get("avatar");
        }

        if (UserCenterUtils.isNetworkConnected()) {
            // execute() puts the task on AsyncTask's default executor, unlike UpdateAlipayInfo,
            // which uses the thread-pool executor.
            new ThirdPartyPlatformLoginAsyncTask().execute();
        } else {
            // 17: 第三方登陆请求类型, 2000: 网络未连接
            resultListener.onRequestFail(17, 2000);
        }
    }
    /**
     * 本界面请求登陆接口AsyncTask
     */
    class ThirdPartyPlatformLoginAsyncTask extends AsyncTask<Void, Void, UserCenterResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows a fixed progress message through the listener before the background call
            // begins.
            resultListener.onRequestStart("\u6b63\u5728\u6388\u6743\u767b\u9646...");
        }

        @Override
        protected UserCenterResult doInBackground(Void... params) {
            UserCenterResult response = null;
            // Any exception from thirdLogin leaves response null, which onPostExecute turns into
            // failure 4000 for request type 17.
            try {

                response = httpRequest.thirdLogin(context, thirdpartyId, nickName, regType, avatar);

            } catch (Exception e) {

            }
            return response;
        }

        @Override
        protected void onPostExecute(UserCenterResult response) {
            super.onPostExecute(response);

            if (response != null) {
                Map<String, Object> resultMap = new HashMap<String, Object>();
                resultMap.put("type", 17);
                resultMap.put("usercenter_result", response); // 返回的结果数据对象

                resultListener.onRequestFinish(17, response);
            } else {
                // 4000: 获取数据失败
                resultListener.onRequestFail(17, 4000);
            }

        }
    }
}
