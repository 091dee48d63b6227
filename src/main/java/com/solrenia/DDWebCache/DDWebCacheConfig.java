/*
 * Process-wide static registry of the fetchers and the saver used by DDWebCache and
 * DDBaseWebFetcher. Both look the instances up on each request, so a setter affects only later
 * requests. Replacements must extend the base classes, because the setters take those concrete
 * types.
 */
package com.solrenia.DDWebCache;

public class DDWebCacheConfig {
    /**
     * These instances are raw-typed and shared by all requests, whatever T each caller uses.
     */
    private static DDBaseWebFetcher webFetcher = new DDBaseWebFetcher();
    private static DDBaseFileFetcher fileFetcher = new DDBaseFileFetcher();
    private static DDBaseAssertFetcher assertFetcher = new DDBaseAssertFetcher();
    private static DDBaseFileSaver fileSaver = new DDBaseFileSaver();

    public static DDBaseFileFetcher getFileFetcher() {
        return fileFetcher;
    }

    public static void setFileFetcher(DDBaseFileFetcher fileFetcher) {
        DDWebCacheConfig.fileFetcher = fileFetcher;
    }

    public static DDBaseWebFetcher getWebFetcher() {
        return webFetcher;
    }

    public static void setWebFetcher(DDBaseWebFetcher webFetcher) {
        DDWebCacheConfig.webFetcher = webFetcher;
    }

    public static DDBaseAssertFetcher getAssertFetcher() {
        return assertFetcher;
    }

    public static void setAssertFetcher(DDBaseAssertFetcher assertFetcher) {
        DDWebCacheConfig.assertFetcher = assertFetcher;
    }

    public static DDBaseFileSaver getFileSaver() {
        return fileSaver;
    }

    public static void setFileSaver(DDBaseFileSaver fileSaver) {
        DDWebCacheConfig.fileSaver = fileSaver;
    }
}
