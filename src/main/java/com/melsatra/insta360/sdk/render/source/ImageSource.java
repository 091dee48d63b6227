/*
 * Loads the picture named by the url and decodes it into a Bitmap. The scheme decides how the
 * stream is opened, and the stream is closed in every case.
 */
package com.melsatra.insta360.sdk.render.source;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * A picture named by its url: http(s), content://, file:// or a file path.
 */
public class ImageSource extends UrlSource {

    private static final String TAG = "ImageSource";

    public ImageSource(String url) {
        super(url, SOURCE_TYPE.IMAGE);
    }

    /**
     * Loads and decodes the picture; null when it cannot be read.
     */
    public Bitmap getBitmapByUrl(Context context) {
        InputStream in = null;
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                in = new URL(url).openStream();
            } else if (url.startsWith("content://")) {
                in = context.getContentResolver().openInputStream(Uri.parse(url));
            } else {
                in = new FileInputStream(url.startsWith("file://") ? Uri.parse(url).getPath() : url);
            }
            // decodeStream can itself return null when the bytes are not a picture, even though no
            // IOException was thrown.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e(TAG, "can't load " + url, e);
            return null;
        } finally {
            // A failure to close is ignored, since the bitmap has already been decoded or the load
            // has already failed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
