/*
 * Reads the cached PaperHistory list for "path_dir"/"key" and reports it under
 * "paper_history_file" in a fresh map, leaving params untouched. A null or empty list and every
 * exception map to onFail(3000).
 */
package com.solrenia.action.file;

import android.content.Context;

import com.solrenia.controller.IResultListener;
import com.solrenia.entry.PaperHistory;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *    往期报纸列表的获取
 */
public class GetPaperHistoryByFile extends BaseFileAction {

	private String key;
	private String pDir;
	/**
	 * Holds the most recent list read; it stays referenced by the instance after onExecute
	 * returns.
	 */
	private ArrayList<PaperHistory> imageList;
	
	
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
            imageList = (ArrayList<PaperHistory>) FileUtils.unserializeObject(newsPath);
            if (CheckUtils.isEmptyList(imageList)) {
                resultListener.onFail(3000);
            } else {
            	// A new map is used, so this reader succeeds even when params was null, as long as
            	// the file resolves.
            	Map<String, Object> result = new HashMap<String, Object>();
            	result.put("paper_history_file", imageList);
                resultListener.onFinish(result);
            }
        } catch (Exception e) {
            resultListener.onFail(3000);
        }
    }
	
}
