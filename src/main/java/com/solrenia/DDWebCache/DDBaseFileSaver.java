/*
 * Writes the raw JSON string under the cache key, where DDBaseFileFetcher reads it back.
 */
package com.solrenia.DDWebCache;

import com.solrenia.utils.FileUtils;

public class DDBaseFileSaver implements DDSaverCallback {

    @Override
    public void save(final String key, String json, DDRequestConfig config) {
        FileUtils.serializeObject(key, json);
    }
}
