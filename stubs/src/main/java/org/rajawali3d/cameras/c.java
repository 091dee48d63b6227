// Stand-in for Rajawali's OrthographicCamera, under the obfuscated name cameras.c that the Insta360 SDK
// uses (Rajawali is not served by Maven Central): a camera that also keeps its zoom.
package org.rajawali3d.cameras;

public class c extends Camera {
    private double zoom = 1.0;

    /** setZoom */
    public void a(double zoom) {
        this.zoom = zoom;
    }
}
