/*
 * The contract for objects that control a panorama renderer's view: they hold a renderer, update
 * and reset its orientation, receive touch events, and follow pause, resume and destroy.
 */
package com.melsatra.insta360.sdk.render.controller;

import android.view.MotionEvent;

import com.melsatra.insta360.sdk.render.renderer.IPanoRenderer;

import org.rajawali3d.Object3D;

public interface IPanoController {

    public IPanoRenderer getRenderer();

    public void setRenderer(IPanoRenderer renderer);

    public void update();

    public void reset();

    public Object3D getHolder();

    public void onTouch(MotionEvent event, boolean rotationChangeVisable);

    public void onPause();

    public void onResume();

    public void onDestroy();
}
