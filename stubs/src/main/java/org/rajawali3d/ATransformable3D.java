// Stand-in for Rajawali's ATransformable3D (Rajawali is not served by Maven Central): position, scale
// and orientation of a scene object or camera.
package org.rajawali3d;

import org.rajawali3d.math.Quaternion;
import org.rajawali3d.math.vector.Vector3;

public abstract class ATransformable3D {
    protected final Vector3 mPosition = new Vector3(0, 0, 0);
    protected final Vector3 mScale = new Vector3(1, 1, 1);
    protected final Quaternion mOrientation = new Quaternion();

    public void setX(double x) {
        mPosition.x = x;
    }

    public void setY(double y) {
        mPosition.y = y;
    }

    public void setZ(double z) {
        mPosition.z = z;
    }

    public double getZ() {
        return mPosition.z;
    }

    public void setScaleX(double scaleX) {
        mScale.x = scaleX;
    }

    /** Orientation becomes a rotation of rotY degrees about Y. */
    public void setRotY(double rotY) {
        mOrientation.fromAngleAxis(Vector3.Axis.Y, rotY);
    }

    /** A copy of the orientation. */
    public Quaternion getOrientation() {
        return new Quaternion().setAll(mOrientation);
    }

    public void setOrientation(Quaternion orientation) {
        mOrientation.setAll(orientation);
    }
}
