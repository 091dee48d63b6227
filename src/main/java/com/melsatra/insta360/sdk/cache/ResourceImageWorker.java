package com.melsatra.insta360.sdk.cache;

import android.content.Context;

/**
 * An image worker that makes its bitmaps at a target size.
 */
public abstract class ResourceImageWorker extends ImageWorker {

    protected int imageWidth;
    protected int imageHeight;

    public ResourceImageWorker(Context context, int imageWidth, int imageHeight) {
        super(context);
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public ResourceImageWorker(Context context, int imageSize) {
        this(context, imageSize, imageSize);
    }
}
