// Stand-in for Rajawali's Matrix4, under the obfuscated name math.c that the Insta360 SDK uses
// (Rajawali is not served by Maven Central): a 4x4 matrix, column-major like OpenGL, with the
// rotation math the SDK calls.
package org.rajawali3d.math;

import org.rajawali3d.math.vector.Vector3;

public class c {
    private final double[] m = new double[16];

    public c() {
        m[0] = m[5] = m[10] = m[15] = 1;
    }

    /** setAll: takes the 16 values, column-major. */
    public c a(float[] values) {
        for (int i = 0; i < 16; i++) {
            m[i] = values[i];
        }
        return this;
    }

    /** rotate: this = this * R(axis, angle in degrees). */
    public c a(Vector3 axis, double angle) {
        double len = Math.sqrt(axis.x * axis.x + axis.y * axis.y + axis.z * axis.z);
        double x = axis.x / len, y = axis.y / len, z = axis.z / len;
        double rad = Math.toRadians(angle), cos = Math.cos(rad), sin = Math.sin(rad), t = 1 - cos;
        double[][] r = {
                {cos + x * x * t, x * y * t - z * sin, x * z * t + y * sin},
                {y * x * t + z * sin, cos + y * y * t, y * z * t - x * sin},
                {z * x * t - y * sin, z * y * t + x * sin, cos + z * z * t}};
        double[] out = m.clone();
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 3; col++) {
                double sum = 0;
                for (int k = 0; k < 3; k++) {
                    sum += get(row, k) * r[k][col];
                }
                out[col * 4 + row] = sum;
            }
        }
        System.arraycopy(out, 0, m, 0, 16);
        return this;
    }

    /** rotateVector: v = R * v, with the rotation part of this matrix. */
    public void b(Vector3 v) {
        double x = get(0, 0) * v.x + get(0, 1) * v.y + get(0, 2) * v.z;
        double y = get(1, 0) * v.x + get(1, 1) * v.y + get(1, 2) * v.z;
        double z = get(2, 0) * v.x + get(2, 1) * v.y + get(2, 2) * v.z;
        v.x = x;
        v.y = y;
        v.z = z;
    }

    double get(int row, int col) {
        return m[col * 4 + row];
    }
}
