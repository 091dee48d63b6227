/*
 * Reads a JSON string previously cached under the key from file storage, parses it, and reports
 * the result to the callback tagged as FILE.
 */
package com.solrenia.DDWebCache;

import com.solrenia.entry.BaseResult;
import com.solrenia.http.HttpParseUtils;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.FileUtils;
import com.solrenia.utils.MLog;

public class DDBaseFileFetcher<T> implements DDFetcherCallBack<T>{

    @Override
    public void fetch(final String key, DDRequestConfig config, Class<T> classOfT, final DDWebCacheCallback<T> webCacheCallback) {
        String json = (String)FileUtils.unserializeObject(key);
        MLog.i("DDWebCache.22222()");
        MLog.i("DDBaseFileFetcher json="+json);
        T data = null;
        // A null or empty cache still calls onFinish, with null data, which lets DDWebCache fall
        // back to the assert fetcher.
        if (!CheckUtils.isEmptyStr(json)) {
            MLog.i("DDWebCache.33333()");
            // classOfT must be a BaseResult type because the parsed object is cast to BaseResult,
            // and only its data payload is delivered.
            BaseResult baseResult = (BaseResult) HttpParseUtils.getGsonInstance().fromJson(json, classOfT);
            data = (T)baseResult.getData();
            webCacheCallback.onFinish(json,data, DDWebCacheCallback.Source.FILE);
        } else {
            webCacheCallback.onFinish(json,null, DDWebCacheCallback.Source.FILE);
        }
    }
}
