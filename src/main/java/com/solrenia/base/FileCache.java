/*
 * Names the image-cache and default-logo folders, each resolved through FileUtils.getDirUrl under
 * a fixed folder name.
 */
package com.solrenia.base;

import com.solrenia.utils.FileUtils;

/**
 * 图片缓存目录与分享默认 logo 目录
 */
public class FileCache {

    public static String getAppImageCacheDirectory() {
        return FileUtils.getDirUrl("images");
    }

    public static String getDefaultLogoPath() {
        return FileUtils.getDirUrl("logo");
    }
}
