/*
 * Keeps the cover cache in line with the latest web data. A non-null Cover from "detail_by_web"
 * overwrites the file for "path_dir"/"key", and a null one deletes that file, so later reads miss.
 * The listener is never called, and exceptions are swallowed.
 */
package com.solrenia.action.file;

import android.content.Context;

import com.solrenia.controller.IResultListener;
import com.solrenia.entry.Cover;
import com.solrenia.utils.FileUtils;
import com.solrenia.utils.MLog;

import java.util.Map;

/**
 * 封面数据的保存，数据为空时删除缓存文件
 */
@SuppressWarnings("unchecked")
public class SaveCoverByFile extends BaseFileAction {

    private String key;
    private Cover cover;
    /**
     * These fields outlive the call; with null params, the previous call's cover and path are used
     * again.
     */
    private String pDir;

    @Override
    public void onExecute(Context context, Map<String, Object> params,
            IResultListener onFileSaveListener) {
        try {
            //1、解析外部传入数据
            if (params != null) {
                this.pDir = (String) params.get("path_dir");
                this.key = (String) params.get("key");
                this.cover = (Cover) params.get("detail_by_web");
            }
            //2、获取文件url，调用序列化
            String newsPath = FileUtils.getFileUrl(pDir, key);
            if (cover == null) {
                MLog.i("SaveCoverByFile detail==null");
                FileUtils.delFile(newsPath);
            } else {
                FileUtils.serializeObject(newsPath, cover);
            }
        } catch (Exception e) {
        }
    }

}
