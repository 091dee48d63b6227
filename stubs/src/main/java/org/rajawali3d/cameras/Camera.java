// Stand-in for Rajawali's Camera (Rajawali is not served by Maven Central): keeps the camera's
// position, orientation, planes, field of view and projection size.
package org.rajawali3d.cameras;

import org.rajawali3d.ATransformable3D;

public class Camera extends ATransformable3D {
    protected double nearPlane = 1.0;
    protected double farPlane = 120.0;
    protected double fieldOfView = 45.0;
    protected int projectionWidth;
    protected int projectionHeight;

    public void setNearPlane(double nearPlane) {
        this.nearPlane = nearPlane;
    }

    public void setFarPlane(double farPlane) {
        this.farPlane = farPlane;
    }

    public void setFieldOfView(double fieldOfView) {
        this.fieldOfView = fieldOfView;
    }

    public double getFieldOfView() {
        return fieldOfView;
    }

    public void setProjectionMatrix(int width, int height) {
        projectionWidth = width;
        projectionHeight = height;
    }
}
