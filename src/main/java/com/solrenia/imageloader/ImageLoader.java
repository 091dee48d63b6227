/*
 * Fetches a bitmap for a URL on a new background thread and hands the result, or null on any
 * failure, to the callback. It reads the image cache's file for the URL first. When that file is
 * missing or empty, it downloads into that same file.
 */
package com.solrenia.imageloader;

import android.graphics.Bitmap;

import com.solrenia.base.ImageCache;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.ImageUtils;

import java.io.File;

/**
 * 在后台线程取得图片（磁盘缓存或网络）后交给回调
 */
public class ImageLoader {

    public static void start(final String url, final ImageLoaderCallback callback) {
        new Thread() {
            @Override
            public void run() {
                Bitmap bm = null;
                if (CheckUtils.isNoEmptyStr(url)) {
                    File file = ImageCache.getInstance().getFileForKey(url);
                    if ((file.exists() && file.length() > 0) || ImageManager.download(url, file)) {
                        bm = ImageUtils.readImageFromFile(file);
                    }
                }
                // The callback runs on this background thread, not the main thread.
                if (!callback.handleImageLoaded(bm)) {
                    callback.sendLoadedMessage(bm);
                }
            }
        }.start();
    }
}
