/*
 * Caches a paper history list on disk. When the list from the params map has entries, the
 * directory is emptied and the list is serialized to a single file named by the key alone.
 * Exceptions are swallowed and the listener is never called.
 */
package com.solrenia.action.file;

import android.content.Context;

import com.solrenia.controller.IResultListener;
import com.solrenia.entry.PaperHistory;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.FileUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 保存二级页面的报纸历史
 *
 * @param key 用于保存二次缓存的key
 */
public class SavePaperHistoryByFile extends BaseFileAction {

    private ArrayList<PaperHistory> imageList;
    private String pDir;
    private String key;

    @Override
    public void onExecute(Context context,
                          Map<String, Object> params, final IResultListener resultListener) {

        try {
            // With null params, values left from a previous call on this instance are reused.
            if (params != null) {
                pDir = (String) params.get("path_dir");
                key = (String) params.get("key");
                imageList = (ArrayList<PaperHistory>) params.get("paper_history_web");
            }
            // A null or empty list writes nothing and keeps the old file.
            if (!CheckUtils.isEmptyList(imageList)) {
                String path = FileUtils.getDirUrl(pDir);
                // Deleting everything first leaves exactly one cache file in the directory.
                FileUtils.delAllFiles(path);

                String newsPath = FileUtils.getFileUrl(pDir, key);
                FileUtils.serializeObject(newsPath, imageList);
            }
        } catch (Exception ex) {
        }

    }

}
