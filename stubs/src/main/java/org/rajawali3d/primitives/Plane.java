// Stand-in for Rajawali's Plane primitive (Rajawali is not served by Maven Central): a scene object that
// keeps its size and segment counts; no mesh is built, as nothing is drawn.
package org.rajawali3d.primitives;

import org.rajawali3d.Object3D;

public class Plane extends Object3D {
    private final float width;
    private final float height;
    private final int segmentsW;
    private final int segmentsH;

    public Plane(float width, float height, int segmentsW, int segmentsH) {
        this.width = width;
        this.height = height;
        this.segmentsW = segmentsW;
        this.segmentsH = segmentsH;
    }
}
