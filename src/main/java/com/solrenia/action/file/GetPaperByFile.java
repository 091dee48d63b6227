/*
 * Loads a cached list of Paper for one date. The file name is the key and the "date" param joined
 * by an underscore. A non-empty list is put into the caller's params under "paper_by_file";
 * otherwise, or on any exception, onFail(3000) is sent.
 */
package com.solrenia.action.file;

import android.content.Context;

import com.solrenia.controller.IResultListener;
import com.solrenia.entry.Paper;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.FileUtils;

import java.util.ArrayList;
import java.util.Map;

public class GetPaperByFile extends BaseFileAction {

	private String key;
	private String date;
	private String pDir;
	private ArrayList<Paper> data;

	@SuppressWarnings("unchecked")
	@Override
    public void onExecute(Context context, Map<String, Object> params,
            final IResultListener resultListener) {
        try {
            //1、解析外部传入数据
            if (params != null) {
                this.key = (String) params.get("key");
                this.pDir = (String) params.get("path_dir");
                this.date = (String) params.get("date");
            }
            //2、获取文件url，调用序列化
            String newsPath = FileUtils.getFileUrl(pDir, key + "_" + date);
            data = (ArrayList<Paper>) FileUtils.unserializeObject(newsPath);
            if (CheckUtils.isEmptyList(data)) {
                resultListener.onFail(3000);
            } else {
                params.put("paper_by_file", data);
                resultListener.onFinish(params);
            }
        } catch (Exception e) {
            resultListener.onFail(3000);
        }
    }

}
