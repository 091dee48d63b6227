/*
 * Loads a cached AskListData from the file located by the "path_dir" and "key" params and reports
 * it to the listener. On success the object is added to the caller's own params map under "data",
 * and that same map is passed to onFinish. A missing object or any exception yields onFail(1).
 */
package com.solrenia.action.file;

import android.content.Context;

import com.solrenia.controller.IResultListener;
import com.solrenia.entry.AskListData;
import com.solrenia.utils.FileUtils;

import java.util.Map;

public class GetAskListResultByFile extends BaseFileAction {

    @Override
    public void onExecute(Context context, Map<String, Object> params,
            final IResultListener resultListener) {
        try {
            //1、解析外部传入数据
            String key = "";
            String pDir = "";
            if (params != null) {
                key = (String) params.get("key");
                pDir = (String) params.get("path_dir");
            }
            //2、获取文件url，调用序列化
            String cachePath = FileUtils.getFileUrl(pDir, key);
            AskListData askListData = (AskListData) FileUtils.unserializeObject(cachePath);
            if (askListData == null) {
                resultListener.onFail(1);
            } else {
                // The caller's map is reused; when params was null this put throws, and the catch
                // reports onFail(1) instead.
                params.put("data", askListData);
                resultListener.onFinish(params);
            }
        } catch (Exception e) {
            resultListener.onFail(1);
            e.printStackTrace();
        }
    }

}
