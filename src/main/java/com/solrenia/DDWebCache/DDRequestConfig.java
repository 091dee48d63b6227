/*
 * Holds the settings for one cached request: endpoint, method, parameters, upload files, custom
 * parser, and which cache layers to use.
 */
package com.solrenia.DDWebCache;

import com.solrenia.manager.parser.json.BaseJsonParser;

import java.io.File;
import java.util.Map;

public class DDRequestConfig {

    private String url;
    /**
     * For GET these are appended to the URL; for POST they are passed to the post call.
     */
    private Map<String,String> params;

    private Map<String, File> files;

    public static final boolean DEFAULT_NEED_FILE_CACHE = true;
    public static final boolean DEFAULT_NEED_ASSERT_CACHE = false;

    /**
     * When true, DDWebCache reads the file cache before the web request, and DDBaseWebFetcher
     * saves responses whose error code is 0.
     */
    private boolean needCache = DEFAULT_NEED_FILE_CACHE;
    /**
     * When true, a file cache lookup that returns no data falls back to the assert fetcher. This
     * only matters when needCache is also true.
     */
    private boolean needAssertCache = DEFAULT_NEED_ASSERT_CACHE;
    /**
     * Compared with equals against GET and POST, so the match is case-sensitive.
     */
    private String httpType = GET;
    /**
     * When set, this parser reads the response instead of Gson.
     */
    private BaseJsonParser jsonParser;

    public final static String GET = "GET";
    public final static String POST = "POST";
    public String getHttpType() {
        return httpType;
    }
    public void setHttpType(String httpType) {
        this.httpType = httpType;
    }
    public BaseJsonParser getJsonParser() {
        return jsonParser;
    }

    public void setJsonParser(BaseJsonParser jsonParser) {
        this.jsonParser = jsonParser;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setParams(Map<String,String> params){
        this.params=params;
    }
    public Map<String,String> getParams(){
        return params;
    }

    public boolean isNeedCache() {
        return needCache;
    }

    public void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }

    public boolean isNeedAssertCache() {
        return needAssertCache;
    }
    public void setNeedAssertCache(boolean needAssertCache) {
        this.needAssertCache = needAssertCache;
    }
    private String assertPath;

    public String getAssertPath() {
        return assertPath;
    }

    public void setAssertPath(String assertPath) {
        this.assertPath = assertPath;
    }
	/**
	 * 上传文件
	 */
	public Map<String, File> getFiles() {
		return files;
	}

	/**
	 * 上传文件
	 */
	public void setFiles(Map<String, File> files) {
		this.files = files;
	}
}
