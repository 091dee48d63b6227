// Stand-in for Rajawali's RajawaliSurfaceView (Rajawali is not served by Maven Central): a real
// GLSurfaceView in the layout, but it starts no GL thread (there is no GL here). It hands its renderer
// the surface's lifecycle itself: created and sized when the view gets its size (and again on resume,
// as a GL surface is remade then), paused, resumed, destroyed when detached. The GL10 it passes is one
// that does nothing.
package org.rajawali3d.surface;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class RajawaliSurfaceView extends GLSurfaceView {
    private static final GL10 NO_GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[]{GL10.class}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    switch (method.getName()) {
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "GL10 (stand-in, draws nothing)";
                        default:
                            return method.getReturnType() == int.class ? (Object) 0 : null;
                    }
                }
            });

    private b renderer;
    private double frameRate = 60;
    private int renderMode = RENDERMODE_WHEN_DIRTY;
    private boolean surfaceCreated;

    public RajawaliSurfaceView(Context context) {
        super(context);
    }

    public RajawaliSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(b renderer) {
        this.renderer = renderer;
        renderer.setFrameRate(frameRate);
        if (getWidth() > 0 && getHeight() > 0) {
            surfaceSized();
        }
    }

    public void setFrameRate(double frameRate) {
        this.frameRate = frameRate;
        if (renderer != null) {
            renderer.setFrameRate(frameRate);
        }
    }

    @Override
    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    @Override
    public int getRenderMode() {
        return renderMode;
    }

    /** Frames come from the renderer's own frame loop. */
    @Override
    public void requestRender() {
    }

    @Override
    public void onPause() {
        if (renderer != null) {
            renderer.onPause();
        }
    }

    @Override
    public void onResume() {
        if (renderer != null) {
            renderer.onResume();
            if (getWidth() > 0 && getHeight() > 0) {
                surfaceSized();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (renderer != null && w > 0 && h > 0) {
            surfaceSized();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (renderer != null && surfaceCreated) {
            renderer.onRenderSurfaceDestroyed(null);
            surfaceCreated = false;
        }
        super.onDetachedFromWindow();
    }

    // GLSurfaceView hands these to its GL thread; there is none.
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {
    }

    @Override
    public void surfaceRedrawNeededAsync(SurfaceHolder holder, Runnable finishDrawing) {
        finishDrawing.run();
    }

    private void surfaceSized() {
        if (!surfaceCreated) {
            renderer.onRenderSurfaceCreated(null, NO_GL, getWidth(), getHeight());
            surfaceCreated = true;
        }
        renderer.onRenderSurfaceSizeChanged(NO_GL, getWidth(), getHeight());
    }
}
