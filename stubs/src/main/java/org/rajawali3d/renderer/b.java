// Stand-in for Rajawali's RajawaliRenderer, under the obfuscated name renderer.b that the Insta360 SDK
// uses (Rajawali is not served by Maven Central): keeps the scene, the current camera, the viewport and
// the frame rate, builds the scene when the surface first has a size, and runs the frames (onRender) on
// the main looper while rendering. It draws nothing: there is no GL here.
package org.rajawali3d.renderer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;

import org.rajawali3d.cameras.Camera;
import org.rajawali3d.materials.MaterialManager;
import org.rajawali3d.materials.textures.TextureManager;
import org.rajawali3d.surface.IRajawaliSurface;
import org.rajawali3d.surface.a;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class b implements org.rajawali3d.surface.b {
    /** the context (mContext) */
    protected Context y;
    /** time of the last frame, in ms */
    protected long K;

    private final org.rajawali3d.scene.b scene = new org.rajawali3d.scene.b();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private a.a_2 antiAliasingMode = a.a_2.NONE;
    private double frameRate = 60;
    private int viewportWidth;
    private int viewportHeight;
    private boolean sceneInitialized;
    private boolean rendering;
    private long startTime;
    private long lastRender;
    private GL10 gl;

    /**
     * Frames run on the main looper, about 1000 / frameRate ms apart (16 ms at 60). Rajawali
     * itself calls onRenderFrame from the surface's GL thread instead.
     */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (rendering) {
                onRenderFrame(gl);
                handler.postDelayed(this, (long) (1000 / frameRate));
            }
        }
    };

    public b(Context context) {
        this(context, true);
    }

    public b(Context context, boolean registerForResources) {
        y = context;
    }

    public Context getContext() {
        return y;
    }

    public org.rajawali3d.scene.b getCurrentScene() {
        return scene;
    }

    public Camera getCurrentCamera() {
        return scene.getCamera();
    }

    public TextureManager getTextureManager() {
        return TextureManager.getInstance();
    }

    public void removeMaterial(org.rajawali3d.materials.b material) {
        MaterialManager.getInstance().removeMaterial(material);
    }

    public void setAntiAliasingMode(a.a_2 mode) {
        antiAliasingMode = mode;
    }

    public void setAntiAliasingMode(IRajawaliSurface.ANTI_ALIASING_CONFIG mode) {
        setAntiAliasingMode(a.a_2.valueOf(mode.name()));
    }

    @Override
    public void setFrameRate(double frameRate) {
        this.frameRate = frameRate;
    }

    public void setViewPort(int width, int height) {
        viewportWidth = width;
        viewportHeight = height;
    }

    protected abstract void initScene();

    @Override
    public void onRenderSurfaceCreated(EGLConfig config, GL10 gl, int width, int height) {
        this.gl = gl;
        setViewPort(width, height);
    }

    @Override
    public void onRenderSurfaceSizeChanged(GL10 gl, int width, int height) {
        this.gl = gl;
        setViewPort(width, height);
        if (!sceneInitialized) {
            initScene();
            sceneInitialized = true;
        }
        startRendering();
    }

    @Override
    public void onRenderSurfaceDestroyed(SurfaceTexture surface) {
        stopRendering();
    }

    public void onRenderFrame(GL10 gl) {
        long now = System.nanoTime();
        double deltaTime = (now - lastRender) / 1e9;
        lastRender = now;
        K = System.currentTimeMillis();
        onRender(now - startTime, deltaTime);
    }

    /** The real renderer draws the scene here; this one draws nothing. */
    protected void onRender(long elapsedRealtime, double deltaTime) {
    }

    public void startRendering() {
        if (!sceneInitialized) {
            return;
        }
        stopRendering();
        startTime = lastRender = System.nanoTime();
        rendering = true;
        handler.post(frame);
    }

    public boolean stopRendering() {
        boolean wasRendering = rendering;
        rendering = false;
        handler.removeCallbacks(frame);
        return wasRendering;
    }

    @Override
    public void onPause() {
        stopRendering();
    }

    @Override
    public void onResume() {
        if (sceneInitialized) {
            startRendering();
        }
    }
}
