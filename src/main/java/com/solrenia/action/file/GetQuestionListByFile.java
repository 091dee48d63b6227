/*
 * Reads one cached page of Question items, whose file name is the key followed by an underscore
 * and the page number. The page is returned under "news_list_by_file" in a new map. Empty or
 * missing pages and any exception give onFail(3000).
 */
package com.solrenia.action.file;

import android.content.Context;

import com.solrenia.controller.IResultListener;
import com.solrenia.entry.Question;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetQuestionListByFile extends BaseFileAction {

	private String key;
	private int pageNum;
	private String pDir;
	private ArrayList<Question> newsList;

	
	@SuppressWarnings("unchecked")
	@Override
    public void onExecute(Context context, Map<String, Object> params,
    		final IResultListener resultListener) {
        try {
        	//1、解析外部传入数据
        	if (params != null) {
            	this.key = (String) params.get("key");
            	// Unboxing throws when "page_num" is absent, which ends in onFail(3000). When
            	// params is null, pageNum keeps 0 or the previous call's value.
            	this.pageNum = (Integer) params.get("page_num");
            	this.pDir = (String) params.get("path_dir");
            }
        	//2、获取文件url，调用序列化
            String newsPath = FileUtils.getFileUrl(pDir, key + "_" + pageNum);
            newsList = (ArrayList<Question>) FileUtils.unserializeObject(newsPath);
            if (CheckUtils.isEmptyList(newsList)) {
            	resultListener.onFail(3000);
            } else {
            	Map<String, Object> result = new HashMap<String, Object>();
            	result.put("news_list_by_file", newsList);
                resultListener.onFinish(result);
            }
        } catch (Exception e) {
        	resultListener.onFail(3000);
        }
	}
	
}
