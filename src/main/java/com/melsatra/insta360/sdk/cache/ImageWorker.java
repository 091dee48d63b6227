/*
 * Loads bitmaps into ImageViews off the main thread. loadImage serves a memory-cache hit at once;
 * otherwise it attaches an AsyncDrawable that shows the placeholder and weakly links a
 * BitmapWorkerTask. That task tries the disk cache, then the subclass's processBitmap, adds the
 * result to the ImageCache, and displays it with an optional fade. The link between drawable and
 * task lets a reused view detect stale work and cancel it. Tasks run on AsyncTask.SERIAL_EXECUTOR,
 * one after another.
 */
package com.melsatra.insta360.sdk.cache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

abstract class ImageWorker {

    private boolean fadeEnabled = true;
    /**
     * When true, tasks skip the cache lookup and processing and don't display a result.
     */
    private boolean exitTasksEarly = false;
    private Bitmap loadingImage;
    protected ImageCache imageCache;
    private Md5Hasher keyGenerator;
    protected Context context;
    protected WorkerAdapter adapter;

    protected ImageWorker(Context context) {
        this.context = context;
        this.keyGenerator = new Md5Hasher();
    }

    public void setContext(Context mContext) {
        this.context = mContext;
    }

    /**
     * A cache hit replaces any AsyncDrawable on the view, so an older task's getAttachedImageView
     * returns null and its result is never shown there.
     */
    public void loadImage(String data, ImageView imageView) {
        String key = keyGenerator.hash(data);
        Bitmap value = null;
        if (this.imageCache != null) {
            value = this.imageCache.getBitmapFromMemCache(key);
        }
        if (value != null) {
            imageView.setImageBitmap(value);
        } else if (cancelPotentialWork(data, imageView)) {
            BitmapWorkerTask task = new BitmapWorkerTask(imageView);
            AsyncDrawable asyncDrawable = new AsyncDrawable(this.context.getResources(),
                    this.loadingImage, task);
            imageView.setImageDrawable(asyncDrawable);
            BitmapWorkerTask bitmapWorkerTask = task;
            // The serial executor means processBitmap calls from these tasks never overlap,
            // including the shared ComposeTask.
            bitmapWorkerTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, data);
        }else {
            Log.i("trace", "cancelPotentialWork else");
        }
    }

    public void setLoadingImage(Bitmap bitmap) {
        this.loadingImage = bitmap;
    }

    /**
     * -1 keeps the current placeholder. The context must already be set, because decodeResource
     * needs its resources.
     */
    public void setLoadingImage(int resId) {
        if (resId != -1) {
            this.loadingImage = BitmapFactory.decodeResource(this.context.getResources(), resId);
        }
    }

    public void setImageCache(ImageCache cacheCallback) {
        this.imageCache = cacheCallback;
    }

    public ImageCache getImageCache() {
        return this.imageCache;
    }

    public void setImageFadeIn(boolean fadeIn) {
        this.fadeEnabled = fadeIn;
    }

    public void setExitTasksEarly(boolean exitTasksEarly) {
        this.exitTasksEarly = exitTasksEarly;
    }

    protected abstract Bitmap processBitmap(Object obj);

    public static void cancelWork(ImageView imageView) {
        BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
        if (bitmapWorkerTask != null) {
            bitmapWorkerTask.cancel(true);
            Log.d("ImageWorker", "cancelWork - cancelled work for " + bitmapWorkerTask.url);
        }
    }

    /**
     * Example: if the view holds a task for "a", calling with "b" cancels it and returns true,
     * while calling with "a" returns false. A task whose url is still null, because it has not
     * reached loadBitmap yet, is also cancelled.
     */
    public static boolean cancelPotentialWork(Object data, ImageView imageView) {
        BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
        if (bitmapWorkerTask != null) {
            String bitmapData = bitmapWorkerTask.url;
            Log.i("ImageWorker", bitmapData + data.toString());
            if (bitmapData == null || !bitmapData.equals(data)) {
                bitmapWorkerTask.cancel(true);
                Log.d("ImageWorker", "cancelPotentialWork - cancelled work for " + data);
            } else {
                return false;
            }
        }
        return true;
    }

    private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                return ((AsyncDrawable) drawable).getBitmapWorkerTask();
            }
        }
        return null;
    }

    /**
     * The fade runs from a transparent ColorDrawable to the bitmap over 500 ms. The loading image
     * set just before is replaced at once by the transition.
     */
    private void setImageBitmapWithFade(ImageView imageView, Bitmap value) {
        if (this.fadeEnabled) {
            TransitionDrawable aFadeIn = new TransitionDrawable(
                    new Drawable[]{new ColorDrawable(0), new BitmapDrawable(this.context.getResources(), value)
                    });
            if (this.loadingImage != null) {
                imageView.setImageBitmap(this.loadingImage);
            }
            imageView.setImageDrawable(aFadeIn);
            aFadeIn.startTransition(500);
            return;
        }
        imageView.setImageBitmap(value);

    }

    public void setAdapter(WorkerAdapter adapter) {
        this.adapter = adapter;
    }

    public WorkerAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * The task is held weakly so the drawable doesn't keep it alive. Once it is collected,
     * getBitmapWorkerTask returns null and the view counts as having no pending work.
     */
    private static class AsyncDrawable extends BitmapDrawable {
        private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

        public AsyncDrawable(Resources res, Bitmap bitmap,
                             BitmapWorkerTask bitmapWorkerTask) {
            super(res, bitmap);
            this.bitmapWorkerTaskReference = new WeakReference(bitmapWorkerTask);
        }

        public BitmapWorkerTask getBitmapWorkerTask() {
            return this.bitmapWorkerTaskReference.get();
        }
    }


    private class BitmapWorkerTask extends AsyncTask<Object, Void, Bitmap> {
        private String url;
        private final WeakReference<ImageView> imageViewReference;

        public BitmapWorkerTask(ImageView imageView) {
            this.imageViewReference = new WeakReference(imageView);
        }


        @Override
        protected Bitmap doInBackground(Object... params) {
            return loadBitmap(params);
        }


        protected void onPostExecute(Bitmap bitmap) {
            displayBitmap(bitmap);
        }

        protected Bitmap loadBitmap(Object... data) {

            Bitmap bitmap = null;
            // url is set here on the background thread, so cancelPotentialWork sees null until the
            // task has started running.
            this.url = (String) data[0];
            String key = keyGenerator.hash(this.url);
            Log.i("loader", "source:"+this.url + " key:"+key);
            Log.i("ImageWorker", "source:"+this.url + " mImageCache:"+imageCache+" isCancelled():"+isCancelled()+" getAttachedImageView():"+getAttachedImageView()+" mExitTasksEarly:"+exitTasksEarly);

            // Before each stage, the task rechecks cancellation, the early-exit flag, and that the
            // view still points at this task.
            if (imageCache != null && !isCancelled() && getAttachedImageView() != null && !exitTasksEarly) {

                try {
                    bitmap = imageCache.getBitmapFromDiskCache(key);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    bitmap = null;
                }
            }
            if (bitmap == null && !isCancelled() && getAttachedImageView() != null && !exitTasksEarly) {
                bitmap = processBitmap(this.url);
            }
            // A result is cached even if the task was cancelled after processBitmap returned.
            if (bitmap != null && imageCache != null) {
                imageCache.addBitmapToCache(key, bitmap);
            }
            return bitmap;
        }

        protected void displayBitmap(Bitmap bitmap) {
            // When tasks exit early, the result is dropped, and the view is cleared if it still
            // belongs to this task.
            if (isCancelled() || exitTasksEarly) {
                bitmap = null;
                ImageView imageView = getAttachedImageView();
                if (imageView != null) {
                    imageView.setImageBitmap(null);
                }
            }
            ImageView imageView = getAttachedImageView();
            if (bitmap != null && imageView != null) {
                setImageBitmapWithFade(imageView, bitmap);
            }
        }

        /**
         * Returns the view only while its drawable still links to this task. A view reused for
         * another source yields null, so a stale result never lands on it.
         */
        private ImageView getAttachedImageView() {
            ImageView imageView = (ImageView) imageViewReference.get();
            if (this == getBitmapWorkerTask(imageView)) {
                return imageView;
            }
            return null;
        }
    }

    public abstract static class WorkerAdapter {
    }
}
