package com.melsatra.insta360.sdk.render.util;

import org.rajawali3d.math.Quaternion;

/**
 * Euler angles (radians) of a rotation, and back. The rotation is taken as heading about Y, then
 * attitude about Z, then bank about X.
 */
public class QuaternionUtils {

    /**
     * @return {heading (about Y), attitude (about Z), bank (about X)}
     */
    public static double[] quaternion2euler(Quaternion q) {
        double test = q.x * q.y + q.z * q.w;
        double norm = q.w * q.w + q.x * q.x + q.y * q.y + q.z * q.z;
        if (test > 0.499 * norm) {
            return new double[]{2 * Math.atan2(q.x, q.w), Math.PI / 2, 0};
        }
        if (test < -0.499 * norm) {
            return new double[]{-2 * Math.atan2(q.x, q.w), -Math.PI / 2, 0};
        }
        double heading = Math.atan2(2 * (q.y * q.w - q.x * q.z), q.w * q.w + q.x * q.x - q.y * q.y - q.z * q.z);
        double attitude = Math.asin(2 * test / norm);
        double bank = Math.atan2(2 * (q.x * q.w - q.y * q.z), q.w * q.w - q.x * q.x + q.y * q.y - q.z * q.z);
        return new double[]{heading, attitude, bank};
    }

    /**
     * The rotation of the given angles: bank about X, heading about Y, attitude about Z (radians);
     * angleQuaternion(e[2], e[0], e[1]) gives back the rotation e = quaternion2euler(q) came from.
     */
    public static Quaternion angleQuaternion(double bank, double heading, double attitude) {
        double c1 = Math.cos(heading / 2), s1 = Math.sin(heading / 2);
        double c2 = Math.cos(attitude / 2), s2 = Math.sin(attitude / 2);
        double c3 = Math.cos(bank / 2), s3 = Math.sin(bank / 2);
        return new Quaternion(
                c1 * c2 * c3 - s1 * s2 * s3,
                s1 * s2 * c3 + c1 * c2 * s3,
                s1 * c2 * c3 + c1 * s2 * s3,
                c1 * s2 * c3 - s1 * c2 * s3);
    }
}
