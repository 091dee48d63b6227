// Stand-in for Rajawali's Vector3 (Rajawali is not served by Maven Central): a plain 3D vector.
package org.rajawali3d.math.vector;

public class Vector3 {
    public enum Axis { X, Y, Z }

    public static final Vector3 X = new Vector3(1, 0, 0);
    public static final Vector3 Y = new Vector3(0, 1, 0);
    public static final Vector3 Z = new Vector3(0, 0, 1);

    public double x;
    public double y;
    public double z;

    public Vector3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
