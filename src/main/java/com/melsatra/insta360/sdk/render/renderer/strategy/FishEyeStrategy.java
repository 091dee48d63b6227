package com.melsatra.insta360.sdk.render.renderer.strategy;

import org.rajawali3d.math.Quaternion;

/**
 * The fisheye look: a wide field of view, from a camera set back from the centre of the sphere.
 * A camera at the centre sees the panorama rectilinear; on the sphere's surface it sees it
 * stereographic; halfway between, the picture is close to an equidistant fisheye.
 */
public class FishEyeStrategy implements IRenderEffectStrategy {

    private static final double SPHERE_RADIUS = 800;
    private static final double SINGLE_FOV = 100;
    private static final double EYE_FOV = 90;

    @Override
    public double getFov(boolean single) {
        return single ? SINGLE_FOV : EYE_FOV;
    }

    @Override
    public double getCameraDistance() {
        return SPHERE_RADIUS / 2;
    }

    /**
     * the fisheye look keeps the current orientation
     */
    @Override
    public Quaternion changeDefaultOrientation(Quaternion orientation) {
        return orientation;
    }
}
