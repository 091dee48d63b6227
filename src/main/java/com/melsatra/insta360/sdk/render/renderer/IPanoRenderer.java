/*
 * Declares what a panorama renderer exposes to the rest of the SDK: its player delegate and source
 * manager, lifecycle calls, touch input, camera access, the scene holder object, and a screen
 * capture that reports its result through CaptureScreenCallback.
 */
package com.melsatra.insta360.sdk.render.renderer;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.melsatra.insta360.sdk.render.player.PlayerDelegate;
import com.melsatra.insta360.sdk.render.source.OnLoadSourceListener;
import com.melsatra.insta360.sdk.render.source.SourceManager;
import com.melsatra.insta360.sdk.render.util.CaptureScreenCallback;

import org.rajawali3d.Object3D;
import org.rajawali3d.cameras.Camera;
import org.rajawali3d.math.Quaternion;

public interface IPanoRenderer {
    PlayerDelegate getPlayerDelegate();

    void reloadSource();

    void onDestroy();

    boolean isSingle();
    void setSingle(boolean single);

    boolean isFinger();
    void setFinger(boolean finger);

    void setOnLoadSourceLinstener(OnLoadSourceListener loadSourceLinstener);

    void pause();

    void resume();

    void onTouchEvent(MotionEvent motionEvent);

    void setSurfaceView(GLSurfaceView surfaceView);

    /**
     * get current camera
     */
    Camera getCurrentCamera();

    /**
     * PanoramaDoubleSideRenderer applies the quaternion directly to its current camera.
     */
    void setCameraOrientation(Quaternion quaternion);

    SourceManager getSourceManager();

    /**
     * PanoramaRenderer returns the inner holder under its root; PanoramaDoubleSideRenderer returns
     * null.
     */
    Object3D getHolder();

    /**
     * capture screen
     * @param x
     * @param y
     * @param width
     * @param height
     * @param blurRadius
     * @param scale
     * @param callback
     */
    void captureScreen(int x, int y, int width, int height, float blurRadius, int scale, CaptureScreenCallback callback);
}
