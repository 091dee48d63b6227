/*
 * Serializes one Recommend object from the params map to a file under the given directory and key.
 * Nothing is done when the object is absent, and errors are swallowed without a callback.
 */
package com.solrenia.action.file;

import android.content.Context;

import com.solrenia.controller.IResultListener;
import com.solrenia.entry.Recommend;
import com.solrenia.utils.FileUtils;

import java.util.Map;

/**
 * 保存推荐信息
 *
 * @param key 用于保存二次缓存的key
 */
public class SaveRecommendByFile extends BaseFileAction {

    private Recommend detail;
    private String pDir;
    private String key;

    @Override
    public void onExecute(Context mContext, Map<String, Object> params, IResultListener resultListener) {

        try {
            if (params != null) {
                pDir = (String) params.get("path_dir");
                key = (String) params.get("key");
                detail = (Recommend) params.get("save_recommend_by_file");
            }
            // Unlike the list savers, no directory clearing happens here. Other files in the
            // directory stay, and only a file with the same key is overwritten.
            if (detail != null) {

                // The path is built from the directory and the key, so repeated saves with one key
                // replace the same file.
                String newsPath = FileUtils.getFileUrl(pDir, key);
                FileUtils.serializeObject(newsPath, detail);
            }
        } catch (Exception ex) {
        }

    }

}
