package com.melsatra.insta360.sdk.render.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap: a box blur of the given radius, run three times across and three times down
 * (close to a gaussian blur).
 */
public class BitmapBlur {

    private static final int PASSES = 3;

    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        for (int pass = 0; pass < PASSES && radius > 0; pass++) {
            boxBlur(pixels, buffer, width, height, radius, 1, width);
            boxBlur(buffer, pixels, height, width, radius, width, 1);
        }
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /**
     * Averages each pixel with its radius neighbours along lines of length pixels (step apart);
     * the lines start lineStep apart.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int color = in[start + k * step];
                    a += color >>> 24;
                    r += (color >> 16) & 0xff;
                    g += (color >> 8) & 0xff;
                    b += color & 0xff;
                    count++;
                }
                out[start + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}
