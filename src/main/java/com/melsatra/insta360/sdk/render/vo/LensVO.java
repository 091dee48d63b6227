/*
 * Mutable holder for one lens: center coordinates and radius, yaw, pitch and roll angles,
 * horizontal angles, original image size and two version numbers, each with a default. toString
 * joins most fields with semicolons.
 */
package com.melsatra.insta360.sdk.render.vo;

public class LensVO {

    public float centerX = 575;
    public float centerY = 575;
    public float centerR = 575;
    public float yawAngle = 0;
    public float pitchAngle = 180;
    public float rollAngle;
    public int horizontalAngle = 236;
    public int horizontalAngleUsed = 192;
    public int originWidth = 1440;
    public int originHeight = 2880;
    public int lenVersion = 4;
    public int offsetVersion = 1;

    @Override
    public String toString() {
        return centerR + ";" + centerX + ";" + centerY+ ";" + yawAngle + ";" + pitchAngle+ ";" + rollAngle + ";" + originWidth + ";" + originHeight+ ";" + lenVersion+ ";" + offsetVersion;
    }

}
