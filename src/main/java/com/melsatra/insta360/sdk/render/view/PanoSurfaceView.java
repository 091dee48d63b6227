package com.melsatra.insta360.sdk.render.view;

import android.content.Context;
import android.util.AttributeSet;

import org.rajawali3d.surface.RajawaliSurfaceView;

/**
 * The GL surface a PanoramaView shows its renderer on.
 */
public class PanoSurfaceView extends RajawaliSurfaceView {

    public PanoSurfaceView(Context context) {
        super(context);
    }

    public PanoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
