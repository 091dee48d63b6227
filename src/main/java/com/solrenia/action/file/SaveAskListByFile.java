/*
 * Caches one page of Ask items under the name key + "_" + page number in the "path_dir" directory.
 * Saving page 1 first clears the whole directory, so a new first page drops every page kept from
 * an earlier load; later pages are added beside it. Empty lists write nothing.
 */
package com.solrenia.action.file;

import android.content.Context;

import com.solrenia.controller.IResultListener;
import com.solrenia.entry.Ask;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.FileUtils;

import java.util.ArrayList;
import java.util.Map;

public class SaveAskListByFile extends BaseFileAction {

    private String key;
    private String pDir;
    private int pageNum;
    private ArrayList<Ask> newsList;


    @SuppressWarnings("unchecked")
    @Override
    public void onExecute(Context context, Map<String, Object> params,
            final IResultListener resultListener) {
        try {
            //1、解析外部传入数据
            if (params != null) {
                this.pDir = (String) params.get("path_dir");
                this.key = (String) params.get("key");
                // A missing "page_num" throws on unboxing, and since the exception is swallowed,
                // nothing is saved.
                this.pageNum = (Integer) params.get("page_num");
                this.newsList = (ArrayList<Ask>) params.get("news_list_by_web");
            }
            //2、获取文件url，调用序列化
            if (!CheckUtils.isEmptyList(newsList)) {
                // Example: pages 1, 2 and 3 produce the files key_1, key_2 and key_3. Saving page
                // 1 again deletes all three before key_1 is written.
                if (1 == pageNum) {
                    String path = FileUtils.getDirUrl(pDir);
                    FileUtils.delAllFiles(path);
                }
                String newsPath = FileUtils.getFileUrl(pDir, key + "_" + pageNum);
                FileUtils.serializeObject(newsPath, newsList);
            }
        } catch (Exception e) {
        }
    }

}
