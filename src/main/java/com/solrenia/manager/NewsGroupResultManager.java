/*
 * Fetches the news list for the fixed category "2" through GetNewsListAsyncTask and records the
 * outcome in the isGetNews flag. A successful non-empty result is stamped with the current time
 * under key "tagId2" in SystemManager and handed to the SaveNewsGroupResultByFile action for
 * storage. getNewsGroupResultByWeb is a separate synchronous fetch that parses a response with
 * NewsGroupResultJsonParser.
 */
package com.solrenia.manager;

import com.solrenia.action.file.SaveNewsGroupResultByFile;
import com.solrenia.base.App;
import com.solrenia.controller.ActionController;
import com.solrenia.entry.NewsGroup;
import com.solrenia.entry.NewsGroupResult;
import com.solrenia.entry.Result;
import com.solrenia.http.GetNewsListAsyncTask;
import com.solrenia.http.NetCallBack;
import com.solrenia.manager.parser.json.NewsGroupResultJsonParser;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 拿新闻的manager
 */
public class NewsGroupResultManager extends BaseManager {

    private static NewsGroupResultManager manager = null;

    public synchronized static NewsGroupResultManager getInstance() {
        if (manager == null) {
            manager = new NewsGroupResultManager();
        }
        MLog.s("App getNewsxxxxxx");
        return manager;
    }

    /**
     * Written from the callbacks of getNews; true only after the last completed request returned
     * error code 0 with a non-empty list.
     */
    private boolean isGetNews;

    public boolean isGetNews() {
        return isGetNews;
    }

    public void setGetNews(boolean isGetNews) {
        this.isGetNews = isGetNews;
    }

    /**
     * Any exception from the request or parser yields null, so callers cannot tell a network
     * failure from a bad body.
     */
    public NewsGroupResult getNewsGroupResultByWeb(String url, Map<String, String> params, String httpType) {
        NewsGroupResult bean = null;
        try {
            MLog.s("App getNews33333");
            bean = (NewsGroupResult) getWebObj(url, params, httpType, new NewsGroupResultJsonParser());
        } catch (Exception e) {
            MLog.s("App getNews4e4e4e");
            bean = null;
        }
        return bean;
    }

    /**
     * Every key is always present; empty strings fill unused filters, and time_request is fixed at
     * "0".
     */
    private Map<String, Object> getParams(String categoryid, String categorytype, String systype, String sinceid,
                                          String maxid) {
        Map<String, Object> map = new HashMap<>();
        map.put("time_request", "0");

        map.put("categoryid", categoryid);
        map.put("categorytype", categorytype);
        map.put("systype", systype);
        map.put("maxid", maxid);
        map.put("sinceid", sinceid);

        return map;
    }

    public void getNews() {
        MLog.s("App getNews111111");
        Map<String, Object> map = getParams("2", "0", "", "", "");
        new GetNewsListAsyncTask(0, App.getInstance(), new NetCallBack() {

            @Override
            public void onSuccess(int requestCode, Object basePageResp, Result errorResp) {
                // Error code 0 with an empty list still sets the flag false and saves nothing.
                if (errorResp.getErrorCode() == 0) {
                    ArrayList<NewsGroup> dataList = (ArrayList<NewsGroup>) basePageResp;
                    String pDir = "pDir2";
                    boolean isMore = false; // 默认是false
                    if (CheckUtils.isEmptyList(dataList)) {
                        setGetNews(false);
                    } else {
                        // The map passed on holds the storage directory, the cache key, isMore set
                        // to false and the list itself.
                        Map<String, Object> result = new HashMap<>();
                        String key = "tagId2";
                        result.put("path_dir", pDir);
                        result.put("key", key);
                        result.put("isMore", isMore);
                        result.put("data", dataList);
                        saveData(result);
                        // 设置成功状态
                        setGetNews(true);
                    }
                    MLog.s("showView Area by web getNews");
                } else {
                    setGetNews(false);
                }

            }

            @Override
            public void onNetworkUnavailable(int tag) {
                setGetNews(false);
            }

            @Override
            public void onFailure(int requestCode, Throwable throwable, Result errorResp) {
                setGetNews(false);
            }
        }).execute(map);
    }

    /**
     * The fetch time is recorded under the same key before the save is posted through
     * ActionController.
     */
    private void saveData(Map<String, Object> result) {
        String mKey = (String) result.get("key");
        // 保存数据
        SystemManager.getInstance().setItemNewsInterval(mKey, System.currentTimeMillis());
        ActionController.postFile(App.getInstance(),
                SaveNewsGroupResultByFile.class, result, null);
    }

}
