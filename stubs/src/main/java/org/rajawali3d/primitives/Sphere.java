// Stand-in for Rajawali's Sphere primitive (Rajawali is not served by Maven Central): a scene object that
// keeps its radius and segment counts; no mesh is built, as nothing is drawn.
package org.rajawali3d.primitives;

import org.rajawali3d.Object3D;

public class Sphere extends Object3D {
    private final float radius;
    private final int segmentsW;
    private final int segmentsH;

    public Sphere(float radius, int segmentsW, int segmentsH) {
        this.radius = radius;
        this.segmentsW = segmentsW;
        this.segmentsH = segmentsH;
    }
}
