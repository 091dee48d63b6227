/*
 * Base class for panorama controllers. It holds the renderer and gives empty default lifecycle,
 * touch, update and reset methods, so subclasses override only what they use.
 */
package com.melsatra.insta360.sdk.render.controller;

import android.view.MotionEvent;

import com.melsatra.insta360.sdk.render.renderer.IPanoRenderer;

import org.rajawali3d.Object3D;

public abstract class PanoramaController implements IPanoController {

    /**
     * Must be set through setRenderer before touch or update events arrive, since subclasses call
     * methods on getRenderer() without checking for null.
     */
    protected IPanoRenderer renderer;

    public PanoramaController() {

    }

    @Override
    public IPanoRenderer getRenderer() {
        return renderer;
    }

    @Override
    public void setRenderer(IPanoRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void reset() {

    }

    @Override
    public void update() {

    }

    @Override
    public Object3D getHolder() {
        // Returns null while no renderer is set, which is the case the subclasses' null checks on
        // getHolder cover.
        return getRenderer() != null ? getRenderer().getHolder() : null;
    }

    @Override
    public void onTouch(MotionEvent event, boolean rotationChangeVisable) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }
}
