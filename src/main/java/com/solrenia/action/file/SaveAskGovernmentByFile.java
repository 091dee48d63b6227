/*
 * Stores the AskGovernment list from "news_list_by_web". When the list is non-empty, the
 * "path_dir" directory is cleared through delAllFiles, and the list is then written under "key".
 * An empty or null list leaves the existing cache untouched. Errors are swallowed and the listener
 * is not called.
 */
package com.solrenia.action.file;

import android.content.Context;

import com.solrenia.controller.IResultListener;
import com.solrenia.entry.AskGovernment;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.FileUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 微问政圆形专区数据序列化
 * 专区类型分类：
 * 1、站长信箱域名
 * 2、政务问答类型
 */
public class SaveAskGovernmentByFile extends BaseFileAction {

	private String key;
	private String pDir;
	private ArrayList<AskGovernment> imageList;


	@SuppressWarnings("unchecked")
	@Override
	public void onExecute(Context context, Map<String, Object> params,
			final IResultListener resultListener) {
		try {
			//1、解析外部传入数据
			if (params != null) {
				this.pDir = (String) params.get("path_dir");
				this.key = (String) params.get("key");
				this.imageList = (ArrayList<AskGovernment>) params.get("news_list_by_web");
			}
			//2、获取文件url，调用序列化
			if (!CheckUtils.isEmptyList(imageList)) {
				// The clear comes before the write, so other keys in that directory are removed by
				// this save.
				String path = FileUtils.getDirUrl(pDir);
				FileUtils.delAllFiles(path);
				String newsPath = FileUtils.getFileUrl(pDir, key);
				FileUtils.serializeObject(newsPath, imageList);
			}
		} catch (Exception e) {
		}
	}
}
