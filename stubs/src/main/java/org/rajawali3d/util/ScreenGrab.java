// Stand-in for Rajawali's ScreenGrab (Rajawali is not served by Maven Central): the real one reads the
// GL frame buffer. Nothing is rendered here, so the grab is a blank bitmap of the asked size (divided
// by the scale).
package org.rajawali3d.util;

import android.graphics.Bitmap;

public class ScreenGrab {
    public static Bitmap getPixelsFromBuffer(int x, int y, int width, int height, Bitmap.Config config, int scale) {
        int s = Math.max(scale, 1);
        return Bitmap.createBitmap(Math.max(width / s, 1), Math.max(height / s, 1), config);
    }
}
