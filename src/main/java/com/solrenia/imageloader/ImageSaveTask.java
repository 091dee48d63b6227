/*
 * Saves the image for one URL as a file named by the MD5 of the URL, either in the public
 * Pictures/solrenia folder or in the app image cache folder. In the background it copies the image
 * cache's file when one exists, otherwise it downloads straight to the destination. On the main
 * thread it then asks the media scanner to index a successful gallery save, optionally shows a
 * toast, and reports the folder and name to the listener.
 */
package com.solrenia.imageloader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.solrenia.base.FileCache;
import com.solrenia.base.ImageCache;
import com.solrenia.utils.FileUtils;
import com.solrenia.utils.MD5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 保存图片：toGallery 为 true 时存到相册目录，否则存到图片缓存目录；showToast 为 true 时提示结果
 */
public class ImageSaveTask extends AsyncTask<String, Void, Boolean> {

    public interface OnFinishListener {
        void onFinish(String path, String fileName);
    }

    private String imageUrl;
    private Context context;
    private boolean showToast;
    private boolean toGallery;
    private OnFinishListener listener;
    /**
     * path and fileName are set in doInBackground and read in onPostExecute, which AsyncTask runs
     * after the background step.
     */
    private String path;
    private String fileName;

    public ImageSaveTask(String imageUrl, Context context, boolean showToast, boolean toGallery,
                         OnFinishListener listener) {
        this.imageUrl = imageUrl;
        this.context = context;
        this.showToast = showToast;
        this.toGallery = toGallery;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        File dir = toGallery
                ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "solrenia")
                : new File(FileCache.getAppImageCacheDirectory());
        dir.mkdirs();
        path = dir.getAbsolutePath();
        // Hashing the URL gives the same name each time for one URL, so saving it again overwrites
        // the earlier file instead of adding another.
        fileName = MD5Util.getMD5(imageUrl.getBytes()) + ".jpg";
        File dst = new File(dir, fileName);
        File cached = ImageCache.getInstance().getFileForKey(imageUrl);
        // An empty cache file is treated as absent, so the image is downloaded again.
        if (cached.exists() && cached.length() > 0) {
            return copy(cached, dst);
        }
        return ImageManager.download(imageUrl, dst);
    }

    private boolean copy(File src, File dst) {
        // Opening a FileOutputStream truncates its file, so copying a file onto itself would
        // destroy it; identical paths count as already saved.
        if (src.equals(dst)) {
            return true;
        }
        try {
            InputStream in = new FileInputStream(src);
            OutputStream out = new FileOutputStream(dst);
            try {
                FileUtils.copy(in, out);
            } finally {
                in.close();
                out.close();
            }
            return true;
        } catch (Exception e) {
            // Any open or copy error reports failure without removing a partly written
            // destination.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Only gallery saves that succeeded are sent to the media scanner.
        if (success && toGallery) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(path, fileName))));
        }
        if (showToast) {
            Toast.makeText(context, success ? "保存成功!" : "保存失败!", Toast.LENGTH_SHORT).show();
        }
        if (listener != null) {
            // The listener is called whether or not the save succeeded.
            listener.onFinish(path, fileName);
        }
    }
}
