// Stand-in for the two-eye (side-by-side) renderer of the Rajawali build the Insta360 SDK ships, under
// its obfuscated name renderer.d (Rajawali is not served by Maven Central): a renderer (see b) that also
// keeps T, half the distance between the two eyes' views.
package org.rajawali3d.renderer;

import android.content.Context;

public abstract class d extends b {
    /** half the distance between the eyes */
    protected double T = 0.03;

    public d(Context context) {
        super(context);
    }

    public d(Context context, double frameRate) {
        super(context);
        setFrameRate(frameRate);
    }

    /** The real one adds the two eye cameras and their render targets; nothing is drawn here. */
    @Override
    public void initScene() {
    }
}
