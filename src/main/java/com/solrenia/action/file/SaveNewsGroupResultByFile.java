/*
 * Saves a page of NewsGroup items to the file for "path_dir"/"key" on a background MThread.
 * onExecute therefore returns before the file is written, and exceptions inside doTask fall
 * outside this try block. For "isMore", the cached list is read, the new items are appended and
 * the result is rewritten; otherwise the old cache is deleted and the new list written. Empty
 * lists are ignored.
 */
package com.solrenia.action.file;

import android.content.Context;

import com.solrenia.base.MThread;
import com.solrenia.controller.IResultListener;
import com.solrenia.entry.NewsGroup;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.FileUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 新闻列表的保存
 */
public class SaveNewsGroupResultByFile extends BaseFileAction {

    private String key;        //序列化的key
    private String pDir;
    private boolean isMore;
    private ArrayList<NewsGroup> newsList;

    @SuppressWarnings("unchecked")
    @Override
    public void onExecute(Context context, Map<String, Object> params,
                          final IResultListener resultListener) {
        try {
            //1、解析外部传入数据
            if (params != null) {
                this.pDir = (String) params.get("path_dir");
                this.key = (String) params.get("key");
                this.isMore = (Boolean) params.get("isMore");
                this.newsList = (ArrayList<NewsGroup>) params.get("data");
            }
            //2、获取文件url，调用序列化
            if (!CheckUtils.isEmptyList(newsList)) {
                // Declared final so the anonymous thread can capture it.
                final String newsPath = FileUtils.getFileUrl(pDir, key);
                new MThread(){
                    @Override
                    public void doTask() {
                        // doTask reads isMore and newsList from the fields when it runs, not when
                        // it was started. Calls on one instance must not overlap, or this thread
                        // may write another call's data.
                        if (isMore) {
                            ArrayList<NewsGroup> srcNewsList = (ArrayList<NewsGroup>) FileUtils.unserializeObject(newsPath);
                            // With no cached list, an "isMore" page is not written at all, so
                            // appended pages are kept only after a refresh has stored a first
                            // list.
                            if (null != srcNewsList && newsList != null){
                                srcNewsList.addAll(newsList);
                                FileUtils.serializeObject(newsPath, srcNewsList);
                            }
                        } else {
                            //刷新：删除之前的缓存后重新保存
                            FileUtils.delAllFiles(newsPath);
                            FileUtils.serializeObject(newsPath, newsList);
                        }
                    }
                }.start();
            }
        } catch (Exception e) {
        }
    }

}
