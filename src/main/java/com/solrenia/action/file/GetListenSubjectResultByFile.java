/*
 * Loads the cached ArrayList of NewsGroup for "path_dir"/"key", logs the lookup values and the
 * list, and on a non-empty list puts it under "data" in the caller's params before calling
 * onFinish with that map. Empty or missing lists and any exception produce onFail(1).
 */
package com.solrenia.action.file;

import android.content.Context;

import com.solrenia.controller.IResultListener;
import com.solrenia.entry.NewsGroup;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.FileUtils;
import com.solrenia.utils.MLog;

import java.util.ArrayList;
import java.util.Map;

/**
 *  收听专题列表的获取
 */
public class GetListenSubjectResultByFile extends BaseFileAction {

    private String key;
    private String pDir;
    private ArrayList<NewsGroup> newsList;

    @SuppressWarnings("unchecked")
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
            // Because of erasure only the ArrayList type is checked; the elements are not.
            newsList = (ArrayList<NewsGroup>) FileUtils.unserializeObject(newsPath);
            MLog.i("~~get key ="+key);
            MLog.i("~~get pDir ="+pDir);
            MLog.list("~~get newsList=",newsList);
            if (CheckUtils.isEmptyList(newsList)) {
                resultListener.onFail(1);
            } else {
                // Writes into the caller's map, so the caller sees "data" added to the very object
                // it passed in.
                params.put("data", newsList);
                resultListener.onFinish(params);
            }
        }catch (Exception e){
            resultListener.onFail(1);
        }
    }

}
