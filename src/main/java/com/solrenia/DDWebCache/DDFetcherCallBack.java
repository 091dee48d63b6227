/*
 * Contract for one data source that loads a key and reports through the callback.
 */
package com.solrenia.DDWebCache;

public interface DDFetcherCallBack<T> {
    void fetch(final String key, DDRequestConfig config, Class<T> classOfT, final DDWebCacheCallback<T> webCacheCallback);
}
