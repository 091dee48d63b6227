// Stand-in for Rajawali's Quaternion (Rajawali is not served by Maven Central): plain quaternion math
// (w, x, y, z), with the members the Insta360 SDK calls.
package org.rajawali3d.math;

import org.rajawali3d.math.vector.Vector3;

/**
 * Holds a rotation as four doubles, w first, starting at the identity (w = 1); setAll,
 * fromAngleAxis and fromMatrix overwrite this instance and return it, while slerpAndCreate builds
 * a new quaternion, scaled to unit length unless that length is zero.
 */
public class Quaternion {
    public double w;
    public double x;
    public double y;
    public double z;

    public Quaternion() {
        w = 1;
    }

    public Quaternion(double w, double x, double y, double z) {
        setAll(w, x, y, z);
    }

    public Quaternion setAll(double w, double x, double y, double z) {
        this.w = w;
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    public Quaternion setAll(Quaternion q) {
        return setAll(q.w, q.x, q.y, q.z);
    }

    /** Rotation of angle degrees about an axis. */
    public Quaternion fromAngleAxis(Vector3.Axis axis, double angle) {
        double half = Math.toRadians(angle) / 2, s = Math.sin(half);
        return setAll(Math.cos(half), axis == Vector3.Axis.X ? s : 0, axis == Vector3.Axis.Y ? s : 0, axis == Vector3.Axis.Z ? s : 0);
    }

    /** Takes the rotation part of the matrix. */
    public Quaternion fromMatrix(c matrix) {
        double m00 = matrix.get(0, 0), m01 = matrix.get(0, 1), m02 = matrix.get(0, 2);
        double m10 = matrix.get(1, 0), m11 = matrix.get(1, 1), m12 = matrix.get(1, 2);
        double m20 = matrix.get(2, 0), m21 = matrix.get(2, 1), m22 = matrix.get(2, 2);
        double trace = m00 + m11 + m22;
        if (trace > 0) {
            double s = 0.5 / Math.sqrt(trace + 1);
            return setAll(0.25 / s, (m21 - m12) * s, (m02 - m20) * s, (m10 - m01) * s);
        } else if (m00 > m11 && m00 > m22) {
            double s = 2 * Math.sqrt(1 + m00 - m11 - m22);
            return setAll((m21 - m12) / s, 0.25 * s, (m01 + m10) / s, (m02 + m20) / s);
        } else if (m11 > m22) {
            double s = 2 * Math.sqrt(1 + m11 - m00 - m22);
            return setAll((m02 - m20) / s, (m01 + m10) / s, 0.25 * s, (m12 + m21) / s);
        } else {
            double s = 2 * Math.sqrt(1 + m22 - m00 - m11);
            return setAll((m10 - m01) / s, (m02 + m20) / s, (m12 + m21) / s, 0.25 * s);
        }
    }

    /** Spherical linear interpolation from q1 (t = 0) to q2 (t = 1), the short way round. */
    public static Quaternion slerpAndCreate(Quaternion q1, Quaternion q2, double t) {
        double dot = q1.w * q2.w + q1.x * q2.x + q1.y * q2.y + q1.z * q2.z;
        double sign = dot < 0 ? -1 : 1;
        dot *= sign;
        double k1 = 1 - t, k2 = t;
        if (dot < 0.9995) {
            double theta = Math.acos(dot), sin = Math.sin(theta);
            k1 = Math.sin((1 - t) * theta) / sin;
            k2 = Math.sin(t * theta) / sin;
        }
        k2 *= sign;
        Quaternion q = new Quaternion(k1 * q1.w + k2 * q2.w, k1 * q1.x + k2 * q2.x, k1 * q1.y + k2 * q2.y, k1 * q1.z + k2 * q2.z);
        double len = Math.sqrt(q.w * q.w + q.x * q.x + q.y * q.y + q.z * q.z);
        return len == 0 ? q : q.setAll(q.w / len, q.x / len, q.y / len, q.z / len);
    }
}
