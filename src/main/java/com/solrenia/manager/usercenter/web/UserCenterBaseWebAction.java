/*
 * Wraps each web action. executePrivate checks connectivity, then delegates to the subclass's
 * onExecute, or reports failure code 2000 with request type 0 when offline. Any exception thrown
 * synchronously on that path, including from onExecute, is caught and printed rather than passed
 * to the caller.
 */
package com.solrenia.manager.usercenter.web;

import android.content.Context;

import com.solrenia.manager.usercenter.Utils.UserCenterUtils;
import com.solrenia.manager.usercenter.controller.UserCenterBaseAction;
import com.solrenia.manager.usercenter.controller.UserCenterResultListener;

import java.util.Map;

/**
 * 网络接口基类
 */
public abstract class UserCenterBaseWebAction extends UserCenterBaseAction {

    /**
     * 核心执行方法
     */
    @Override
    public void executePrivate(Context context, Map<String, Object> reqMap,
                               final UserCenterResultListener listener) {

        try {
            // 先判断网络连接状态
            if (UserCenterUtils.isNetworkConnected()) {
                onExecute(context, reqMap, listener);
            } else {
                // 网络未连接
                listener.onRequestFail(0, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
