package com.melsatra.insta360.sdk.render.util;

import android.graphics.Bitmap;

public interface CaptureScreenCallback {

    /**
     * @param bitmap    the (scaled down, blurred) capture of the screen
     * @param frameTime time of the frame it was taken from, in ms
     */
    void onCapture(Bitmap bitmap, long frameTime);
}
