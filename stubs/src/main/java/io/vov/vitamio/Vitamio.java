// Stand-in for Vitamio's Vitamio class (Vitamio is not served by Maven Central): the real one unpacks its
// native decoders from the raw resource it is given. Here the players hand on to android.media.MediaPlayer,
// so there is nothing to unpack; it keeps that it was initialized.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    private static boolean initialized;

    public static boolean initialize(Context context, int rawId) {
        initialized = true;
        return true;
    }
}
