/*
 * Caches a question list on disk. When the list has entries, the directory is emptied and the list
 * is serialized under the key. For two directory names, the same list is then also pushed into the
 * in-memory MyAskManager, so later reads can skip the file.
 */
package com.solrenia.action.file;

import android.content.Context;

import com.solrenia.controller.IResultListener;
import com.solrenia.entry.Question;
import com.solrenia.manager.MyAskManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.FileUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 保存问题列表
 *
 * @param key 用于保存二次缓存的key
 */
public class SaveQuestionListByFile extends BaseFileAction {

    private ArrayList<Question> newsList;
    private String pDir;
    private String key;

    @Override
    public void onExecute(Context context,
                          Map<String, Object> params, final IResultListener resultListener) {

        try {
            if (params != null) {
                pDir = (String) params.get("path_dir");
                key = (String) params.get("key");
                newsList = (ArrayList<Question>) params.get("news_list_by_web");
            }
            // Nothing is cleared, written or published when the list is null or empty.
            if (!CheckUtils.isEmptyList(newsList)) {
                String path = FileUtils.getDirUrl(pDir);
                FileUtils.delAllFiles(path);

                // The file is named by the key alone, so a new save replaces the previous one.
                String newsPath = FileUtils.getFileUrl(pDir, key);
                FileUtils.serializeObject(newsPath, newsList);
                // This runs only after the file write succeeds. Any other directory name keeps the
                // list on disk only.
                if (pDir.equals("MyAttention")) {
                    MyAskManager.getInstance().setMyAttention(newsList);
                } else if (pDir.equals("MyQuestion")) {
                    MyAskManager.getInstance().setMyQuestion(newsList);
                }
            }
        } catch (Exception ex) {
        }

    }

}
