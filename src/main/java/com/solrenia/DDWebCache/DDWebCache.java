/*
 * Serves a keyed request from up to three sources looked up in DDWebCacheConfig: the file cache,
 * an optional assert fallback, and the network. The same callback can receive onFinish more than
 * once. The first call comes from FILE or Assert, and a later one from WEB.
 */
package com.solrenia.DDWebCache;

import com.solrenia.utils.MLog;

public class DDWebCache<T> {

    public void getData(final String key, final DDRequestConfig config,
                        final Class<T> classOfT, final DDWebCacheCallback callback) {
        MLog.i("DDWebCache.0000()"+config.isNeedCache());
        // The web request runs whether or not caching is enabled; the cache lookup only adds an
        // earlier result.
        if (config.isNeedCache()) {
            MLog.i("DDWebCache.111111()");
            getFileData(key, config, classOfT, callback);
        }
        getWebData(key, config, classOfT, callback);
    }

    private void getAssertData(final String key,final DDRequestConfig config, final Class<T> classOfT,final DDWebCacheCallback<T> callback){
        DDWebCacheConfig.getAssertFetcher().fetch(key, config, classOfT,callback);
    }


    private void getFileData(final String key,final DDRequestConfig config, final Class<T> classOfT,final DDWebCacheCallback<T> callback){
        // Wrapping the callback lets an empty file result be intercepted instead of being passed
        // straight through.
        DDWebCacheConfig.getFileFetcher().fetch(key, config, classOfT,new DDWebCacheCallback<T>() {
            @Override
            public void onStart(T data, Source source) {
                callback.onStart(data,source);
            }

            @Override
            public void onLoading(T data, Source source) {
                callback.onLoading(data,source);
            }

            @Override
            public void onFinish(String json,T data, Source source) {
                MLog.i("DDWebCache.4444()");
                // Example: if there is no cached file and needAssertCache is true, data is null
                // and the assert fetcher answers instead. If needAssertCache is false, the null
                // result is forwarded unchanged.
                if (data == null && config.isNeedAssertCache()) {
                    getAssertData(key, config, classOfT,callback);
                } else {
                    MLog.i("DDWebCache.5555()");
                    callback.onFinish(json,data, source);
                }
            }
        });
    }


    private void getWebData(final String key,final DDRequestConfig config, final Class<T> classOfT,final DDWebCacheCallback<T> callback){
        DDWebCacheConfig.getWebFetcher().fetch(key, config, classOfT,callback);
    }
}
