package com.melsatra.insta360.sdk.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmaps by key: in memory (an LruCache of an eighth of the heap) and on disk (a DiskLruCache in the
 * app's external cache dir; null when it has no room).
 */
public class ImageCache {

    private static final long DISK_CACHE_SIZE = 10 * 1024 * 1024;

    DiskLruCache diskCache;
    private final LruCache<String, Bitmap> memoryCache;

    public ImageCache(Context context, String diskCacheDirectoryName) {
        diskCache = DiskLruCache.openCache(context, DiskLruCache.getDiskCacheDir(context, diskCacheDirectoryName), DISK_CACHE_SIZE);
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return Math.max(1, bitmap.getRowBytes() * bitmap.getHeight() / 1024);
            }
        };
    }

    public void addBitmapToCache(String key, Bitmap bitmap) {
        if (memoryCache.get(key) == null) {
            memoryCache.put(key, bitmap);
        }
        if (diskCache != null && !diskCache.containsKey(key)) {
            diskCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return memoryCache.get(key);
    }

    public Bitmap getBitmapFromDiskCache(String key) {
        return diskCache != null ? diskCache.get(key) : null;
    }

    public void clearMenoryCaches() {
        memoryCache.evictAll();
    }
}
