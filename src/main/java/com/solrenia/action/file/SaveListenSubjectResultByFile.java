/*
 * Writes the NewsGroup list given as "data" to the file for "path_dir"/"key", with no emptiness
 * check. Unlike the other writers, it reads params outside the null check, so a null map throws
 * and the exception is swallowed.
 */
package com.solrenia.action.file;

import android.content.Context;

import com.solrenia.controller.IResultListener;
import com.solrenia.entry.NewsGroup;
import com.solrenia.utils.FileUtils;

import java.util.ArrayList;
import java.util.Map;

public class SaveListenSubjectResultByFile extends BaseFileAction {

	private String key;        //序列化的key
	private String pDir;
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
    		}
    		//2、获取文件url，调用序列化
    		String newsPath = FileUtils.getFileUrl(pDir, key);
		    this.newsList = (ArrayList<NewsGroup>) params.get("data");
			// A null or empty list is passed to serializeObject as is; there is no guard here.
			FileUtils.serializeObject(newsPath,newsList);
		} catch (Exception e) {
		}
	}

}
