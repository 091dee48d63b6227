/*
 * Shows one image, from a URL or a local file path, inside a two-child ViewSwitcher. Child 0 is a
 * plain frame shown while loading, and child 1 is a zoomable PhotoView that receives the bitmap.
 * The constructor or load() builds both children, and loadImage() then starts a background task.
 * That task tries the disk cache, then the string as a local path, and otherwise downloads into
 * the cache file. The task holds the view only weakly: on success it fills the PhotoView and
 * switches to child 1, and on failure it reports to the LoadListener. releaseResource() cancels
 * the task and drops the bitmap.
 */
package com.solrenia.views.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import com.solrenia.base.App;
import com.solrenia.base.ImageCache;
import com.solrenia.imageloader.ImageManager;
import com.solrenia.manager.SettingManager;
import com.solrenia.manager.StyleManager;
import com.solrenia.utils.CheckUtils;
import com.solrenia.utils.CommonUtils;
import com.solrenia.utils.CompatUtils;
import com.solrenia.utils.ImageUtils;
import com.solrenia.utils.MLog;
import com.solrenia.views.R;

import java.io.File;
import java.lang.ref.WeakReference;

import lib.people.widget.photoview.PhotoView;
import lib.people.widget.photoview.PhotoViewAttacher;

public class WebImageView extends ViewSwitcher implements PhotoViewAttacher.OnViewTapListener {
    /**
     * Package-private so ImageLoadTask can set the bitmap directly. It is null after
     * releaseResource(), which makes loadImage() treat the image as not yet shown.
     */
    PhotoView photoView = null;
    private ImageLoadTask loadImageTask;

    private WebImageViewTouchListener webImageViewTouchListener;
    private Context mContext;
    private LoadListener loadListener;
    private String imageUrl;

    /**
     * Builds no children and leaves mContext and imageUrl null, so load() must supply them before
     * loadImage() is used.
     */
    public WebImageView(Context context) {
        super(context);
    }

    public WebImageView(Context context, String imageUrl, WebImageViewTouchListener webImageViewTouchListener) {
        super(context);
        // An empty or null URL leaves the switcher with no children. The placeholder must be added
        // first, because adding the PhotoView at index 1 requires a child already at index 0.
        if (!TextUtils.isEmpty(imageUrl)) {
            this.webImageViewTouchListener = webImageViewTouchListener;
            this.mContext = context;
            this.imageUrl = imageUrl;
            addLoadingView(mContext);
            addImageView(mContext);
        }
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void load(final Context context, final String imageUrl, final WebImageViewTouchListener webImageViewTouchListener) {
        if (!TextUtils.isEmpty(imageUrl)) {
            // Clears the old children so the new ones land at indices 0 and 1 again; a running
            // task is not cancelled here.
            removeAllViews();
            this.webImageViewTouchListener = webImageViewTouchListener;
            this.mContext = context;
            this.imageUrl = imageUrl;
            addLoadingView(mContext);
            addImageView(mContext);
        }
    }


    private void addLoadingView(Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(frameLayoutParams);
        if (StyleManager.getInstance().isNightMode()) {
            frameLayout.setBackgroundColor(App.getInstance().getResources().getColor(R.color.night_pic_bg_color));//是否做适配
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;

        // Index 0 is what setDisplayedChild(0) shows while a task runs and after release.
        this.addView(frameLayout, 0);
    }

    private void addImageView(Context context) {
        photoView = new PhotoView(context);
        // Taps on the image come back through onViewTap, which forwards them to the touch
        // listener.
        photoView.setOnViewTapListener(this);
        if (StyleManager.getInstance().isNightMode()) {
            photoView.setBackgroundColor(App.getInstance().getResources().getColor(R.color.night_pic_bg_color));//是否做适配
        }

        this.addView(photoView, 1);
    }


    public String getImageUrl() {
        return imageUrl;
    }


    @Override
    public void onViewTap(View view, float x, float y) {
        // The listener is null before a URL is given or after releaseResource(), and taps are then
        // ignored.
        if (webImageViewTouchListener != null) {
            webImageViewTouchListener.onSingleTap(view, x, y);
        }
    }


    public interface WebImageViewTouchListener {
        public void onSingleTap(View view, float x, float y);
    }

    public void releaseResource() {
        if (loadImageTask != null) {
            // A cancelled AsyncTask does not get onPostExecute, so a late result cannot reach a
            // released view.
            loadImageTask.cancel(true);
            loadImageTask = null;
        }
        if (photoView != null) {
            photoView.setImageBitmap(null);
            photoView = null;
        }

        webImageViewTouchListener = null;
        setDisplayedChild(0);
    }


    public void loadImage() {
        // Skips the work when a drawable is already shown. Any earlier task is cancelled so only
        // one task writes to this view.
        if (photoView == null || photoView.getDrawable() == null) {
            if (loadImageTask != null) {
                loadImageTask.cancel(true);
                loadImageTask = null;
            }
            // With the Wi-Fi-only setting on and no Wi-Fi, no task starts and the listener gets no
            // callback, so the placeholder stays.
            boolean isWifi = SettingManager.getWifiDownloadImage(mContext);
            if (isWifi) {
                if (CommonUtils.isWifiConnected()) {
                    loadImageTask = new ImageLoadTask(this, imageUrl, mContext, loadListener);
                    CompatUtils.executeAsyncTask(loadImageTask);
                }
            } else {
                loadImageTask = new ImageLoadTask(this, imageUrl, mContext, loadListener);
                CompatUtils.executeAsyncTask(loadImageTask);
            }

        }
    }

    /**
     * Same flow as loadImage(), but for the given url. The imageUrl field is not updated, so
     * getImageUrl() still returns the earlier value.
     */
    public void loadImage(String url) {
        if (photoView == null || photoView.getDrawable() == null) {
            if (loadImageTask != null) {
                loadImageTask.cancel(true);
                loadImageTask = null;
            }
            boolean isWifi = SettingManager.getWifiDownloadImage(mContext);
            if (isWifi) {
                if (CommonUtils.isWifiConnected()) {
                    loadImageTask = new ImageLoadTask(this, url, mContext, loadListener);
                    CompatUtils.executeAsyncTask(loadImageTask);
                }
            } else {
                loadImageTask = new ImageLoadTask(this, url, mContext, loadListener);
                CompatUtils.executeAsyncTask(loadImageTask);
            }


        }
    }


    /**
     * onSuccess and onFail are called on the main thread from onPostExecute; onLoading is not
     * called anywhere in this class.
     */
    public static interface LoadListener {
        public void onSuccess(Bitmap bitmap);

        public void onFail(String url);

        public void onLoading(int progress);
    }

    static class ImageLoadTask extends AsyncTask<Void, Integer, Object> {
        /**
         * Held weakly so a pending task does not keep the view alive; each callback checks for
         * null first.
         */
        private WeakReference<WebImageView> xgWebImageViewWeakReference;
        private LoadListener loadListener;

        private String imageUrl;

        public ImageLoadTask(WebImageView xgWebImageView, String imageUrl, Context context, LoadListener loadListener) {
            xgWebImageViewWeakReference = new WeakReference<WebImageView>(xgWebImageView);
            this.imageUrl = imageUrl;
            this.loadListener = loadListener;
        }

        @Override
        protected void onPreExecute() {
            WebImageView xgWebImageView = xgWebImageViewWeakReference.get();
            if (xgWebImageView != null) {
                xgWebImageView.setDisplayedChild(0);
            }
        }


        @Override
        protected void onPostExecute(Object bitmap) {
            WebImageView xgWebImageView = xgWebImageViewWeakReference.get();
            if (xgWebImageView != null) {
                if (bitmap != null) {
                    // Progress values go only to the log through onProgressUpdate.
                    publishProgress(99);
                    // photoView is null when the view was released mid-load. The bitmap and
                    // onSuccess are then skipped, but the switch to child 1 still happens.
                    if (xgWebImageView.photoView != null) {
                        xgWebImageView.photoView.setImageBitmap((Bitmap) bitmap);
                        if (loadListener != null) {
                            loadListener.onSuccess((Bitmap) bitmap);
                        }
                    }
                    xgWebImageView.setDisplayedChild(1);
                } else {
                    // A null bitmap, from an empty URL or a failed download, reports the task's
                    // own url and leaves the placeholder showing.
                    if (loadListener != null) {
                        loadListener.onFail(imageUrl);
                    }
                }
            }
        }

        @Override
        protected Object doInBackground(Void... params) {
            publishProgress(0);

            Bitmap bitmap = null;
            String url = imageUrl;

            // Lookup order is the cache file keyed by the URL, then the string as a path, then a
            // download. For example, an uncached "/sdcard/a.jpg" is read in place without caching,
            // while an http URL fails the path check and is downloaded.
            if (!CheckUtils.isEmptyStr(url)) {
                File file = ImageCache.getInstance().getFileForKey(url);
                // A zero-length cache file counts as missing, so an empty earlier download is
                // fetched again.
                if (file.exists() && file.length() > 0) {
                    MLog.i("doInBackground imageUrl=" + imageUrl + ",file is exist!");
                    bitmap = ImageUtils.readImageFromFile(file);
                } else {
                    File fileLocal = new File(url);
                    if (fileLocal.exists() && fileLocal.length() > 0) {
                        bitmap = ImageUtils.readImageFromFile(fileLocal);
                    } else {
                        // The download writes into the cache file, so the next load of the same
                        // URL takes the first branch.
                        boolean isDownloadSuccess = ImageManager.download(url, file);
                        MLog.i("doInBackground imageUrl=" + imageUrl + ",isDownloadSuccess=" + isDownloadSuccess);
                        if (isDownloadSuccess) {
                            bitmap = ImageUtils.readImageFromFile(file);
                        }

                    }
                }
            }
            return bitmap;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Only logs the 0 and 99 markers; no listener is told of progress.
            MLog.i("imageUrl=" + imageUrl + ",download values=" + values[0]);
        }
    }

}
