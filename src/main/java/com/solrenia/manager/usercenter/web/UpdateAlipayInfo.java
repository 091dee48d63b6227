/*
 * Sends stored Alipay authorization values to the server. onExecute reads six strings from the
 * request map into fields and, when the network is connected, starts UpdateAlipayInfoTask. The
 * task signals its start with an empty message and calls httpRequest.updateAlipayInfo in the
 * background. It then reports request type 25 to the listener, with either the result or failure
 * code 4000 when the call returned null or threw.
 */
package com.solrenia.manager.usercenter.web;

import android.content.Context;
import android.os.AsyncTask;

import com.solrenia.manager.usercenter.Utils.UserCenterUtils;
import com.solrenia.manager.usercenter.controller.UserCenterResultListener;
import com.solrenia.manager.usercenter.entry.UserCenterResult;
import com.solrenia.manager.usercenter.http.UserCenterHttpRequest;

import java.util.Map;

public class UpdateAlipayInfo extends UserCenterBaseWebAction {

    private UserCenterHttpRequest httpRequest = new UserCenterHttpRequest();

    private String access_token;
    private String alipay_user_id;
    private String re_expires_in;
    private String refresh_token;
    private String auth_timestamp;
    private String expires_in;

    // 结果监听器
    private UserCenterResultListener resultListener;

    @Override
    public void onExecute(Context context, Map<String, Object> reqMap, UserCenterResultListener listener) {
        this.resultListener = listener;

        // The network check and the task start both sit inside this test, so a null reqMap starts
        // nothing and the listener receives no callback at all.
        if (reqMap != null) {
            access_token = (String) reqMap.get("access_token");
            alipay_user_id = (String) reqMap.get("alipay_user_id");
            re_expires_in = (String) reqMap.get("re_expires_in");
            refresh_token = (String) reqMap.get("refresh_token");
            auth_timestamp = (String) reqMap.get("auth_timestamp");
            expires_in = (String) reqMap.get("expires_in");

            if (UserCenterUtils.isNetworkConnected()) {
                // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
                // waiting behind them in the default serial queue.
                new UpdateAlipayInfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // 25: 更新支付宝信息请求类型, 2000: 网络未连接
                resultListener.onRequestFail(25, 2000);
            }
        }
    }

    /**
     * 更新支付宝信息的AsyncTask
     */
    class UpdateAlipayInfoTask extends AsyncTask<Void, Void, UserCenterResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            resultListener.onRequestStart("");
        }

        @Override
        protected UserCenterResult doInBackground(Void... params) {
            UserCenterResult response = null;
            try {
                // The arguments go in this order: access_token, alipay_user_id, expires_in,
                // re_expires_in, refresh_token, auth_timestamp. expires_in comes before
                // re_expires_in here, unlike the field order, so keep the sequence if the call
                // changes.
                response = httpRequest.updateAlipayInfo(access_token, 
                			alipay_user_id, expires_in, re_expires_in, refresh_token,
                        	auth_timestamp);
            } catch (Exception e) {

            }
            return response;
        }

        @Override
        protected void onPostExecute(UserCenterResult response) {
            super.onPostExecute(response);

            if (response != null) {
                resultListener.onRequestFinish(25, response);
            } else {
                // 4000: 获取数据失败
                resultListener.onRequestFail(25, 4000);
            }
        }
    }

}
