/*
 * Loads a cached Cover from the file at FileUtils.getFileUrl(pDir, key) and hands it back under
 * "detail_by_file". A new map is created when params is null, so success does not depend on the
 * caller supplying one. A null result or any exception gives onFail(3000).
 */
package com.solrenia.action.file;

import android.content.Context;

import com.solrenia.controller.IResultListener;
import com.solrenia.entry.Cover;
import com.solrenia.utils.FileUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 封面数据的获取
 */
public class GetCoverByFile extends BaseFileAction {

    private String key;
    private String pDir;
    /**
     * Last object read; it stays referenced by the instance, together with key and pDir, after
     * onExecute returns.
     */
    private Cover detail;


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
            detail = (Cover) FileUtils.unserializeObject(newsPath);
            if (detail == null) {
                resultListener.onFail(3000);
            } else {
                // Without this, a null params map would make the put throw and turn a good read
                // into a failure.
                if (params == null) {
                    params = new HashMap<String, Object>();
                }
                params.put("detail_by_file", detail);
                resultListener.onFinish(params);
            }
        } catch (Exception e) {
            resultListener.onFail(3000);
        }
    }

}
