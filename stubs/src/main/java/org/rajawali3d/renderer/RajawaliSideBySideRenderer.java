// Stand-in for Rajawali's RajawaliSideBySideRenderer (Rajawali is not served by Maven Central): a
// renderer (see b) that keeps the pupil distance of its two eye views.
package org.rajawali3d.renderer;

import android.content.Context;

public abstract class RajawaliSideBySideRenderer extends b {
    protected double pupilDistance = 0.06;

    public RajawaliSideBySideRenderer(Context context) {
        super(context);
    }

    public RajawaliSideBySideRenderer(Context context, double pupilDistance) {
        super(context);
        this.pupilDistance = pupilDistance;
    }

    /** The real one adds the two eye cameras and their render targets; nothing is drawn here. */
    @Override
    public void initScene() {
    }
}
