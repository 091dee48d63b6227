/*
 * Serializes the Ask passed as "detail_by_web" to the file for "path_dir"/"key". Nothing is
 * written when that object is null. onExecute never calls the listener, and exceptions are
 * swallowed, so callers get no signal either way.
 */
package com.solrenia.action.file;

import android.content.Context;

import com.solrenia.controller.IResultListener;
import com.solrenia.entry.Ask;
import com.solrenia.utils.FileUtils;

import java.util.Map;

/**
 * 详情页面的保存
 */
public class SaveAskDetailByFile extends BaseFileAction {

    private String key;        //序列化的key
    /**
     * Fields persist across calls; with null params, the previous call's object would be written
     * again to the previous path.
     */
    private Ask detail;    //保存对象
    private String pDir;
    
    @Override
    public void onExecute(Context context, Map<String, Object> params,
                          final IResultListener resultListener) {
        try {
            //1、解析外部传入数据
            if (params != null) {
                this.pDir = (String) params.get("path_dir");
                this.key = (String) params.get("key");
                this.detail = (Ask) params.get("detail_by_web");
            }
            //2、获取文件url，调用序列化
            if (detail != null) {
                String newsPath = FileUtils.getFileUrl(pDir, key);
                FileUtils.serializeObject(newsPath, detail);
            }
        } catch (Exception e) {
        }
    }

}
