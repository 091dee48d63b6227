/*
 * Decodes local image files off the main thread, subsampled toward a target size, and posts each
 * bitmap back to the main looper. Work runs on one shared pool of two threads. The view's tag
 * holds the latest requested path, so a result that arrives after the view was given another path
 * is dropped.
 */
package com.solrenia.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台按目标尺寸解码本地图片，再显示到 ImageView
 */
public class LocalImageLoader {
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void loadImage(final String path, final ImageView imageView, final int width, final int height) {
        // The tag must be set before the task is submitted, because the posted runnable compares
        // the tag with its own path.
        imageView.setTag(path);
        // Clearing the view first stops it showing the previous image while this one decodes.
        imageView.setImageDrawable(null);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path, width, height);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles while halving again still covers the target. For example, 4000x3000
        // toward 1000x700: a sample of 2 gives 2000x1500, 4 gives 1000x750, and 8 would give only
        // 500 wide, so 4 is used. A zero or negative target keeps the sample at 1.
        while (width > 0 && height > 0
                && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // decodeFile returns null for an unreadable file, which then clears the view.
        return BitmapFactory.decodeFile(path, options);
    }
}
