/*
 * Fetches the ask domains and ask types in one request and delivers them through
 * FetchFieldAndTypeImpl. A single getasktypeanddomain call with no parameters returns an
 * AskAllField, and its domain list is passed on first, then its type list.
 * FileUtils.getAskFieldFilePath() is the first argument of getData, and caching is turned off.
 * Nothing is delivered when the callback or the result is null.
 */
package com.solrenia.views.ui.ask;

import com.solrenia.DDWebCache.DDRequestConfig;
import com.solrenia.DDWebCache.DDWebCache;
import com.solrenia.DDWebCache.DDWebCacheCallback;
import com.solrenia.entry.AskAllField;
import com.solrenia.entry.result.AskFieldResult;
import com.solrenia.utils.FileUtils;
import com.solrenia.utils.MLog;

public class FetchFieldAndTypePresenter {
    private FetchFieldAndTypeImpl fetchFieldImpl;

    public FetchFieldAndTypePresenter(FetchFieldAndTypeImpl fetchFieldImpl) {
        this.fetchFieldImpl = fetchFieldImpl;
    }

    public void fetchFieldAndType() {
        DDWebCache webCache = new DDWebCache();
        DDRequestConfig config = new DDRequestConfig();
        config.setUrl("http://api.askservice.example/ask/getasktypeanddomain");
        config.setNeedCache(false);
        MLog.i("AAA fetchAllProvinces() url=" + config.getUrl());
        webCache.getData(FileUtils.getAskFieldFilePath(), config, AskFieldResult.class, new DDWebCacheCallback<AskAllField>() {
            @Override
            public void onStart(AskAllField data, Source source) {

            }

            @Override
            public void onLoading(AskAllField data, Source source) {

            }

            @Override
            public void onFinish(String json, AskAllField data, Source source) {
                MLog.i("AAA source=" + source + ",, data= " + data);
                if (fetchFieldImpl != null && data != null) {
                    fetchFieldImpl.onFetchField(data.getDomain());
                    fetchFieldImpl.onFetchType(data.getType());
                }
            }
        });
    }
}
