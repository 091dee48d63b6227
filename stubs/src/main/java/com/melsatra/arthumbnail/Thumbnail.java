// Stand-in for Insta360's ARThumbnail library (native, not served by any registry): makes a JPEG
// thumbnail of the given height from a picture, decoded by Android's BitmapFactory; videos and Insta360
// raw files are not read here (error code 1).
package com.melsatra.arthumbnail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class Thumbnail {
    public static int convert(String input, String output, int targetHeight) {
        String path = input.startsWith("file://") ? input.substring("file://".length()) : input;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null || bitmap.getHeight() == 0) {
            return 1;
        }
        int width = Math.max(1, bitmap.getWidth() * targetHeight / bitmap.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, targetHeight, true);
        try (FileOutputStream out = new FileOutputStream(output)) {
            return scaled.compress(Bitmap.CompressFormat.JPEG, 90, out) ? 0 : 2;
        } catch (IOException e) {
            return 2;
        }
    }
}
