/*
 * Answers a request from a preset JSON file in assets: reads the config's assert path, parses the
 * text with the shared Gson into the result class, and reports it with source Assert.
 */
package com.solrenia.DDWebCache;

import com.solrenia.base.App;
import com.solrenia.entry.BaseResult;
import com.solrenia.http.HttpParseUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.MLog;
import com.solrenia.utils.StringUtils;

/**
 * 从 assets 中读取预置的数据（config.getAssertPath()）
 */
public class DDBaseAssertFetcher<T> implements DDFetcherCallBack<T> {

    @Override
    public void fetch(final String key, DDRequestConfig config, Class<T> classOfT, final DDWebCacheCallback<T> webCacheCallback) {
        // No path means no read: json stays empty and the callback still fires, with null data.
        String json = CheckUtils.isEmptyStr(config.getAssertPath()) ? ""
                : StringUtils.readFromAssets(App.getInstance(), config.getAssertPath());
        MLog.i("DDBaseAssertFetcher json=" + json);
        T data = null;
        if (!CheckUtils.isEmptyStr(json)) {
            BaseResult baseResult = (BaseResult) HttpParseUtils.getGsonInstance().fromJson(json, classOfT);
            data = (T) baseResult.getData();
        }
        webCacheCallback.onFinish(json, data, DDWebCacheCallback.Source.Assert);
    }
}
