/*
 * Drives the panorama view from headTracker instead of touch. Each update call moves headTracker's
 * output through headMatrix and rotationMatrix into mCameraOrientation, then writes that to the
 * renderer's holders. onResume starts tracking and onPause stops it.
 */
package com.melsatra.insta360.sdk.render.controller;

import android.content.Context;
import android.util.Log;

import com.melsatra.insta360.sdk.render.renderer.PanoramaDoubleSideRenderer;
import com.google.vrtoolkit.cardboard.sensors.a;

import org.rajawali3d.Object3D;
import org.rajawali3d.math.Quaternion;
import org.rajawali3d.math.c;

public class PanoHeadTrackerController extends PanoramaController {

    private a headTracker = null;
    private boolean tracking = false;
    private Quaternion zeroOrientation;
    /**
     * Fraction of the remaining gap closed on each frame while blending.
     */
    private float slerpFactor = 0.1f;
    /**
     * Number of frames that blend toward the tracked orientation after construction or reset,
     * before the holder snaps to it each frame.
     */
    private int resetFrames = 60;

    private float[] headMatrix = new float[16];
    private c rotationMatrix = new c();
    /**
     * Public and overwritten on every update, so outside readers see the latest value.
     */
    public Quaternion mCameraOrientation = new Quaternion();

    public PanoHeadTrackerController(Context context) {
        headTracker = new a(context);
    }

    public void updateHeadTracker() {
        headTracker.a(headMatrix, 0);
        rotationMatrix.a(headMatrix);
        mCameraOrientation.fromMatrix(rotationMatrix);
    }

    @Override
    public void update() {
        updateHeadTracker();
        // Negating x, y and z gives the conjugate quaternion.
        mCameraOrientation.x *= -1;
        mCameraOrientation.y *= -1;
        mCameraOrientation.z *= -1;

        // The double-side path flips y and z back, so only x stays negated. Both holders are set
        // directly, with no blending.
        if (getRenderer() instanceof PanoramaDoubleSideRenderer) {
            mCameraOrientation.y *= -1;
            mCameraOrientation.z *= -1;
            Object3D[] holders = ((PanoramaDoubleSideRenderer) getRenderer()).getHolders();
            holders[0].setOrientation(mCameraOrientation);
            holders[1].setOrientation(mCameraOrientation);
        } else {
            // The post-decrement blends for exactly 60 frames. With a still target, 0.9^60 ≈
            // 0.0018 of the gap is left before the direct set begins.
            if (resetFrames-- > 0) {
                Quaternion orientation = Quaternion.slerpAndCreate(getRenderer().getHolder().getOrientation(), mCameraOrientation, slerpFactor);
                getRenderer().getHolder().setOrientation(orientation);
            } else {
                getRenderer().getHolder().setOrientation(mCameraOrientation);
            }
        }

        if (zeroOrientation == null) {
            zeroOrientation = new Quaternion();
            zeroOrientation.setAll(0, 0, 0, 0);
        }
    }

    @Override
    public void reset() {
        // Restarts only the 60-frame blend. The tracker is not reset.
        resetFrames = 60;
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTracking();
    }

    @Override
    public void onResume() {
        super.onResume();
        startTracking();
    }

    public synchronized void startTracking() {
        // The tracking flag makes repeated start or stop calls do nothing, so each start reaches
        // headTracker.a() once and each stop reaches headTracker.b() once.
        if (tracking || headTracker == null) return;
        tracking = true;
        Log.i("track", "start");
        headTracker.a();
    }

    public synchronized void stopTracking() {
        if (!tracking || headTracker == null) return;

        tracking = false;
        Log.i("track", "stop");
        if (headTracker != null) {
            headTracker.b();
        }

    }
}
