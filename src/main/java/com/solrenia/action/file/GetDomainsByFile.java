/*
 * Reads the cached list of AskDomains stored under "path_dir"/"key" and reports it in a new map
 * under "news_list_by_file", leaving the caller's params unchanged. A null or empty list, as
 * judged by CheckUtils.isEmptyList, and any exception both give onFail(3000), so an empty cache is
 * reported the same way as a read error.
 */
package com.solrenia.action.file;

import android.content.Context;

import com.solrenia.controller.IResultListener;
import com.solrenia.entry.AskDomains;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *    微问答圆形专区数据序列化
 *    专区类型分类：
 *    1、站长信箱域名
 *    2、政务问答类型
 */
public class GetDomainsByFile extends BaseFileAction {

	private String key;
	private String pDir;
	private ArrayList<AskDomains> imageList;
	
	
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
            // The generic cast checks only the ArrayList type; because of erasure, element types
            // are not verified here.
            imageList = (ArrayList<AskDomains>) FileUtils.unserializeObject(newsPath);
            if (CheckUtils.isEmptyList(imageList)) {
                resultListener.onFail(3000);
            } else {
            	// A fresh map is built, so this path works even when params was null.
            	Map<String, Object> result = new HashMap<String, Object>();
            	result.put("news_list_by_file", imageList);
                resultListener.onFinish(result);
            }
        } catch (Exception e) {
            resultListener.onFail(3000);
        }
    }
	
}
