/*
 * Receives a loaded bitmap, possibly null, through two steps; the first method's return value
 * decides whether the second runs.
 */
package com.solrenia.imageloader;

import android.graphics.Bitmap;

public interface ImageLoaderCallback {
    // 返回 true 表示已处理，不再调用 sendLoadedMessage
    boolean handleImageLoaded(Bitmap bm);

    void sendLoadedMessage(Bitmap bm);
}
