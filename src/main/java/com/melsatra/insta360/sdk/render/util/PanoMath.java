package com.melsatra.insta360.sdk.render.util;

/**
 * Lens math of the fisheye pictures.
 */
public class PanoMath {

    /**
     * Height in the image, from the lens centre, of a ray at the given angle (degrees) from the lens axis,
     * for a focal length of 1: the fisheye lenses are taken as equidistant (f-theta), so r = f * theta.
     * The geometry divides two of these, so only the ratio matters.
     */
    public static double calHeight(double angle) {
        return Math.toRadians(angle);
    }
}
