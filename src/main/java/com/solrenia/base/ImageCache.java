/*
 * Lazily created singleton that maps a key to a file in the image cache directory, by MD5 name or
 * by key plus suffix.
 */
package com.solrenia.base;

import com.solrenia.utils.MD5Util;

import java.io.File;

/**
 * 图片的磁盘缓存：url 对应缓存目录中的文件
 */
public class ImageCache {
    private static ImageCache instance;

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * Hashing gives every key a fixed-length file name, and equal keys get the same file.
     */
    public File getFileForKey(String key) {
        return new File(FileCache.getAppImageCacheDirectory(), MD5Util.getMD5(key.getBytes()));
    }

    public File getFileForKeyWithoutMd5(String key, String suffix) {
        return new File(FileCache.getAppImageCacheDirectory(), key + suffix);
    }
}
