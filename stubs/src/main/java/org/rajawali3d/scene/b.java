// Stand-in for Rajawali's RajawaliScene, under the obfuscated name scene.b that the Insta360 SDK uses
// (Rajawali is not served by Maven Central): keeps the scene graph, the cameras and the background
// colour. Nothing is drawn.
package org.rajawali3d.scene;

import org.rajawali3d.Object3D;
import org.rajawali3d.cameras.Camera;

import java.util.ArrayList;
import java.util.List;

public class b {
    private final List<Object3D> children = new ArrayList<>();
    private final List<Camera> cameras = new ArrayList<>();
    private Camera camera = new Camera();
    private final float[] backgroundColor = new float[4];

    public b() {
        cameras.add(camera);
    }

    /** setBackgroundColor (ARGB) */
    public void a(int color) {
        a(((color >> 16) & 0xff) / 255f, ((color >> 8) & 0xff) / 255f, (color & 0xff) / 255f, ((color >>> 24) & 0xff) / 255f);
    }

    /** setBackgroundColor */
    public void a(float red, float green, float blue, float alpha) {
        backgroundColor[0] = red;
        backgroundColor[1] = green;
        backgroundColor[2] = blue;
        backgroundColor[3] = alpha;
    }

    /** addChild */
    public void a(Object3D child) {
        children.add(child);
    }

    /** switchCamera: the camera (added if new) becomes the current one. */
    public void c(Camera camera) {
        if (!cameras.contains(camera)) {
            cameras.add(camera);
        }
        this.camera = camera;
    }

    public Camera getCamera() {
        return camera;
    }
}
