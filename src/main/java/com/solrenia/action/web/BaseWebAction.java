/*
 * Base for network-backed actions. It checks connectivity first, announces the start to the
 * listener, then hands off to the subclass's onExecute.
 */
package com.solrenia.action.web;

import android.content.Context;

import com.solrenia.controller.BaseAction;
import com.solrenia.controller.IResultListener;
import com.solrenia.utils.CommonUtils;

import java.util.Map;

/**
 * WEB层动作继承此类
 */
public abstract class BaseWebAction extends BaseAction {

    @Override
    public void executePrivate(Context context,
                               Map<String, Object> params, IResultListener resultListener) {
        try {
            // When offline, onStart is never sent and onExecute never runs; the listener gets only
            // onFail(2000). Any exception thrown synchronously here is swallowed.
            if (CommonUtils.isNetworkConnected()) {
                resultListener.onStart();
                onExecute(context, params, resultListener);
            } else {
                resultListener
                        .onFail(2000);
            }
        } catch (Exception ex) {
        }
    }

}
