/*
 * Caches a downloaded paper list on disk. The directory, key, date and list come from the params
 * map; when the list has entries, the directory is emptied and the list is serialized to one file
 * named from key and date. The result listener is never called.
 */
package com.solrenia.action.file;

import android.content.Context;

import com.solrenia.controller.IResultListener;
import com.solrenia.entry.Paper;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.FileUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 保存二级页面的报纸
 *
 * @param key 用于保存二次缓存的key
 */
public class SavePaperByFile extends BaseFileAction {

    private ArrayList<Paper> paperList;
    private String pDir;
    private String key;
    private String date;

    @Override
    public void onExecute(Context context,
                          Map<String, Object> params, final IResultListener resultListener) {

        try {
            // When params is null, the fields keep values from an earlier call on this instance,
            // so that earlier list is written again.
            if (params != null) {
                pDir = (String) params.get("path_dir");
                key = (String) params.get("key");
                date = (String) params.get("date");
                paperList = (ArrayList<Paper>) params.get("paper_by_web");
            }
            // An empty or null list leaves the existing cache untouched.
            if (!CheckUtils.isEmptyList(paperList)) {
                String path = FileUtils.getDirUrl(pDir);
                // The directory is cleared first, so only the newest key_date file is left in it.
                FileUtils.delAllFiles(path);

                // The file name is the key and date joined by an underscore, for example key "p"
                // and date "x" give "p_x".
                String newPath = FileUtils.getFileUrl(pDir, key + "_" + date);
                FileUtils.serializeObject(newPath, paperList);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

}
