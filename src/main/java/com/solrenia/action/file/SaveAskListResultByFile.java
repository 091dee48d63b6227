/*
 * Writes an AskListData result to the single cache file for "path_dir"/"key". With "isMore" true,
 * the new items are appended to the cached list and the merged object is saved back; otherwise the
 * file is replaced by the new data. Nothing happens when "data" is null, and failures are only
 * printed.
 */
package com.solrenia.action.file;

import android.content.Context;

import com.solrenia.controller.IResultListener;
import com.solrenia.entry.AskListData;
import com.solrenia.utils.FileUtils;

import java.util.Map;

public class SaveAskListResultByFile extends BaseFileAction {

    @Override
    public void onExecute(Context context, Map<String, Object> params,
            final IResultListener resultListener) {
        try {
            //1、解析外部传入数据
            String pDir = "";
            String key = "";
            boolean isMore = false;
            AskListData askListData = null;
            if (params != null) {
                pDir = (String) params.get("path_dir");
                key = (String) params.get("key");
                // Unboxing throws if "isMore" is missing, so params must carry this flag for
                // anything to be saved.
                isMore = (Boolean) params.get("isMore");
                askListData = (AskListData) params.get("data");
            }
            //2、获取文件url，调用序列化
            if (askListData != null) {
                String cachePath = FileUtils.getFileUrl(pDir, key);
                //更多
                if (isMore) {
                    AskListData cacheData = (AskListData) FileUtils.unserializeObject(cachePath);
                    // Appending needs an existing cache and both lists. If the file is missing or
                    // either list is null, the new items are not saved at all.
                    if (cacheData != null && cacheData.getList() != null
                            && askListData.getList() != null) {
                        //更多：追加到已缓存的结果后再保存
                        cacheData.getList().addAll(askListData.getList());
                        FileUtils.serializeObject(cachePath, cacheData);
                    }
                }
                //刷新
                else {
                    // delAllFiles is given the file path here rather than a directory path, and
                    // then the fresh object is written.
                    FileUtils.delAllFiles(cachePath);
                    FileUtils.serializeObject(cachePath, askListData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
