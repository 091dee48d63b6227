/*
 * Fetches the cover page from the web and saves the result to a local file under a fixed key and
 * directory. It runs GetCoverPageByWeb directly, and its listener only acts on success; start and
 * failure callbacks do nothing.
 */
package com.solrenia.views.controller;

import android.app.Activity;

import com.solrenia.action.file.SaveCoverByFile;
import com.solrenia.action.web.GetCoverPageByWeb;
import com.solrenia.controller.ActionController;
import com.solrenia.controller.IResultListener;

import java.util.Map;

public class CoverWebController {
    private Activity context;

    /**
     * These values are written into the result map in saveData before the file action runs.
     */
    private String key = "cover_key2";
    private String pDir = "cover_dir2";

    public CoverWebController(Activity context) {
        this.context = context;
    }

    /**
     * 处理获取数据的逻辑
     */
    public void getData() {
        ConnectResultListener listener = new ConnectResultListener();
        new GetCoverPageByWeb().execute(context, null, listener);
    }

    /**
     * 处理保存数据的逻辑
     *
     * @param result
     */
    private void saveData(Map<String, Object> result) {
        // The key and directory are added to the web result itself, and the file action is posted
        // without a listener.
        result.put("key", key);
        result.put("path_dir", pDir);
        ActionController.postFile(context, SaveCoverByFile.class, result, null);
    }

    class ConnectResultListener implements IResultListener {
        @Override
        public void onStart() {

        }

        @Override
        public void onFinish(Map<String, Object> result) {
            saveData(result);
        }

        @Override
        public void onFail(int statusCode) {
        }

        @Override
        public void isHasMoreData(boolean hasMoreData) {
        }
    }
}
