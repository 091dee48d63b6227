// Stand-in for Rajawali's IRajawaliSurfaceRenderer, under the obfuscated name surface.b that the
// Insta360 SDK uses (Rajawali is not served by Maven Central): what a surface view calls on its renderer.
package org.rajawali3d.surface;

import android.graphics.SurfaceTexture;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public interface b {
    void setFrameRate(double frameRate);

    void onRenderSurfaceCreated(EGLConfig config, GL10 gl, int width, int height);

    void onRenderSurfaceSizeChanged(GL10 gl, int width, int height);

    void onRenderSurfaceDestroyed(SurfaceTexture surface);

    void onPause();

    void onResume();
}
