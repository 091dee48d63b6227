package com.melsatra.insta360.sdk.render.renderer.strategy;

import org.rajawali3d.math.Quaternion;

/**
 * How a renderer looks at its sphere: the camera's field of view and distance from the centre,
 * and the orientation the view starts from.
 */
public interface IRenderEffectStrategy {

    /**
     * field of view in degrees, for one screen (single) or for each eye of two
     */
    double getFov(boolean single);

    /**
     * distance of the camera from the sphere's centre
     */
    double getCameraDistance();

    /**
     * the orientation to show, from the current one
     */
    Quaternion changeDefaultOrientation(Quaternion orientation);
}
