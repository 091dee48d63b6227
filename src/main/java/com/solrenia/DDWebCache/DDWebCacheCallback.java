/*
 * Receives results from every source; Source marks whether the data came from Assert, the file
 * cache or the network.
 */
package com.solrenia.DDWebCache;

public interface DDWebCacheCallback<T> {
    enum Source {
        Assert("Assert"),
        FILE("File"),
        WEB("Web");

        private String tag;

        Source(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }
    }

    void onStart(T data, Source source);

    void onLoading(T data, Source source);

    void onFinish(String json,T data, Source source);
}
