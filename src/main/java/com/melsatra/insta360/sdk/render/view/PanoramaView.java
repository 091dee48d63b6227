/*
 * Hosts a PanoSurfaceView that fills this FrameLayout and forwards pause, resume, z-order,
 * drawing-cache, frame-rate and render-mode calls to it. setRenderer keeps the IPanoRenderer and,
 * through setSurfaceRenderer, links it with the surface view in both directions. The surface view
 * is created in both constructors, so it exists before any forwarding call.
 */
package com.melsatra.insta360.sdk.render.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.melsatra.insta360.sdk.render.renderer.IPanoRenderer;

import org.rajawali3d.renderer.b;

public class PanoramaView extends FrameLayout {

    public static final int RENDERMODE_WHEN_DIRTY = 0;
    public static final int RENDERMODE_CONTINUOUSLY = 1;

    private PanoSurfaceView surfaceView;

    private IPanoRenderer renderer;

    public PanoramaView(Context context) {
        super(context);
        initView(context);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    public void setDrawingCacheEnabled(boolean bl) {
        if (surfaceView != null) surfaceView.setDrawingCacheEnabled(bl);
    }

    @Override
    public Bitmap getDrawingCache() {
        // Returns the surface view's cache, not this FrameLayout's.
        if (surfaceView != null) return surfaceView.getDrawingCache();
        else return null;
    }

    public void setZOrderOnTop(boolean ontop) {
        if (surfaceView != null) surfaceView.setZOrderOnTop(ontop);
    }

    public void onPause() {
        if (surfaceView != null) surfaceView.onPause();
    }

    public void onResume() {
        if (surfaceView != null) surfaceView.onResume();
    }

    private void initView(Context context) {
        surfaceView = new PanoSurfaceView(context);
        // -1 is MATCH_PARENT for both width and height, so the surface covers the whole view.
        addView(surfaceView, new LayoutParams(-1, -1));
    }

    public IPanoRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(IPanoRenderer renderer) {
        this.renderer = renderer;
        setSurfaceRenderer(renderer);
    }

    public void setFrameRate(double value) {
        this.surfaceView.setFrameRate(value);
    }

    public void setRenderMode(int renderMode) {
        this.surfaceView.setRenderMode(renderMode);
    }

    private void setSurfaceRenderer(IPanoRenderer renderer) {
        // Only a renderer that is an instance of b is attached. Any other renderer is still stored
        // and returned by getRenderer but never reaches the surface view.
        if (renderer instanceof b) {
            this.surfaceView.setRenderer((org.rajawali3d.surface.b) this.renderer);
            this.renderer.setSurfaceView(this.surfaceView);
        }
    }

}
