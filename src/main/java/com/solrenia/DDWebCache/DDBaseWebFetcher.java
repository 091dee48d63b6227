/*
 * Sends the network request for a key on a background task, parses the response, and reports it to
 * the caller tagged as WEB. When caching is on, it also writes successful responses to file. The
 * background step packs the JSON and the parsed bean into a map. DDNetTask.onPostExecute unpacks
 * that map and routes it to onSuccess or onFailure below.
 */
package com.solrenia.DDWebCache;

import com.solrenia.entry.Result;
import com.solrenia.http.HttpBot;
import com.solrenia.http.HttpParseUtils;
import com.solrenia.utils.HttpConnectionUtils;
import com.solrenia.utils.MLog;

import java.util.HashMap;

public class DDBaseWebFetcher<T> implements DDFetcherCallBack<T>{

    @Override
    public void fetch(final String key, final DDRequestConfig config, final Class<T> classOfT, final DDWebCacheCallback<T> webCacheCallback) {
        DDNetTask netTask = new DDNetTask(new DDNetCallBack() {
            @Override
            public void onSuccess(final String json,Object data,Result r) {
                MLog.i("DDDD onSuccess r="+r+",json="+json);
                // The caller is notified before the response is written, so the file cache is
                // updated only after this result has been delivered.
                webCacheCallback.onFinish(json,(T) data, DDWebCacheCallback.Source.WEB);
                if (config.isNeedCache()) {
                    // Only responses whose error code is exactly 0 are saved. DDNetTask already
                    // sends negative codes to onFailure, so positive codes reach this point but
                    // are not cached.
                    if (json!=null&& r.getErrorCode()==0) {
                        DDWebCacheConfig.getFileSaver().save(key,json,config);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, Result r) {
                webCacheCallback.onFinish(null, (T)null, DDWebCacheCallback.Source.WEB);
            }


        }){
            @Override
            protected Object doInBackground(Object... params) {
                try {
                    String json=null;
                    // Files take precedence: any non-null file map sends a file post, whatever
                    // httpType is set.
                    if (config.getFiles()!=null) {
                        json = HttpBot.getInstance().postFile(config.getUrl(), config.getParams(), config.getFiles());
                    } else {
                        if (DDRequestConfig.GET.equals(config.getHttpType())) {
                            String url = HttpConnectionUtils.setUrlParameter(config.getUrl(), config.getParams());
                            json = HttpBot.getInstance().get(url);
                        } else if (DDRequestConfig.POST.equals(config.getHttpType())) {
                            json = HttpBot.getInstance().post(config.getUrl(), config.getParams());
                        }
                    }
                    Object object;
                    // A null body yields a null result and so onFailure. This includes the case
                    // where httpType matches neither GET nor POST.
                    if (json == null) {
                        object = null;
                    } else {
                        MLog.i("DDDD json="+json);
                        Object bean;
                        // A configured parser replaces Gson. Its result must be a BaseResult, or
                        // the cast in DDNetTask.onPostExecute fails.
                        if (config.getJsonParser() != null) {
                            bean = config.getJsonParser().getObject(json);
                        } else {
                            bean = HttpParseUtils.getGsonInstance().fromJson(json, classOfT);
                        }
                        HashMap<String, Object> value = new HashMap<>();
                        value.put("json",json);
                        value.put("data",bean);
                        object = value;
                    }
                    return object;
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        return null;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                return null;
            }
        };
        netTask.execute();
    }
}
