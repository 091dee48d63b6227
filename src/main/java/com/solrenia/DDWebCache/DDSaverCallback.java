/*
 * Contract for persisting a response's JSON under its cache key.
 */
package com.solrenia.DDWebCache;

public interface DDSaverCallback {
    void save(final String key, String json, DDRequestConfig config);
}
