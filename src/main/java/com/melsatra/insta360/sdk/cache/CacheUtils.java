package com.melsatra.insta360.sdk.cache;

import java.io.File;

class CacheUtils {

    /**
     * bytes free for this app on the file system holding path
     */
    static long getUsableSpace(File path) {
        return path.getUsableSpace();
    }
}
