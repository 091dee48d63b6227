/*
 * Reads a cached TopicObject from the file named by "path_dir" and "key", logs both lookup values
 * and returns the object under "data" in the caller's own params map. Key, directory and loaded
 * object are kept in fields, so an instance called again with null params looks up the previous
 * call's file.
 */
package com.solrenia.action.file;

import android.content.Context;

import com.solrenia.controller.IResultListener;
import com.solrenia.entry.TopicObject;
import com.solrenia.utils.FileUtils;
import com.solrenia.utils.MLog;

import java.util.Map;

/**
 * 专辑的获取
 */
public class GetAudioGroupResultByFile extends BaseFileAction {

    private String key;
    private String pDir;
    private TopicObject topicObject;

    @Override
    public void onExecute(Context context, Map<String, Object> params,
                          final IResultListener resultListener) {

        try {
            //1、解析外部传入数据
            if (params != null) {
                this.key = (String) params.get("key");
                this.pDir = (String) params.get("path_dir");
            }
            //2、获取文件url，调用序列化
            String newsPath = FileUtils.getFileUrl(pDir, key);
            topicObject = (TopicObject) FileUtils.unserializeObject(newsPath);
            MLog.i("~~get key ="+key);
            MLog.i("~~get pDir ="+pDir);
            if (topicObject == null) {
                resultListener.onFail(1);
            } else {
                params.put("data", topicObject);
                resultListener.onFinish(params);
            }
        }catch (Exception e){
            // Any exception, including a failed cast or a put into a null params map, is reported
            // as onFail(1).
            resultListener.onFail(1);
        }
    }

}
