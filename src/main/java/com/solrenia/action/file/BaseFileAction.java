/*
 * Base for actions that read or write local cache files. executePrivate runs the subclass's
 * onExecute and discards any exception that escapes it, so a failure there is never reported from
 * this level.
 */
package com.solrenia.action.file;

import android.content.Context;

import com.solrenia.controller.BaseAction;
import com.solrenia.controller.IResultListener;

import java.util.Map;

/**
 * 本地文件获取数据的Action的基类
 * 异常直接不处理并且return
 */
public abstract class BaseFileAction extends BaseAction {

    /*
     * 操作业务，成功或者获取失败请在这个函数里面处理，不存在返回结果的动作
     */
    @Override
    public void executePrivate(Context context, Map<String, Object> params,
                               final IResultListener resultListener) {
        try {
            onExecute(context, params, resultListener);
        } catch (Exception e) {
            return;
        }
    }
}
