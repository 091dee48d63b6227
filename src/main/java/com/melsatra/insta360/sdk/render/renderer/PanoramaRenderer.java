/*
 * Abstract base for a single-view panorama renderer. initScene installs a new camera with fixed
 * near and far planes and a projection derived from projectionScale, then adds a root holder
 * containing the holder that getHolder returns. Textures are held through soft references, and
 * dirty flags are raised by setters for subclasses. Player readiness reaches the frame path in two
 * steps: onPlayerPrepareOK sets playerPrepared, and the next SurfaceTexture frame converts it into
 * frameReady. captureScreen stores a request that the next onRender fulfils on the render thread
 * by reading pixels, optionally blurring them, and invoking the callback once.
 */
package com.melsatra.insta360.sdk.render.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;

import com.melsatra.insta360.sdk.render.player.PlayerCallback;
import com.melsatra.insta360.sdk.render.player.PlayerDelegate;
import com.melsatra.insta360.sdk.render.source.ISourceControllable;
import com.melsatra.insta360.sdk.render.source.OnLoadSourceListener;
import com.melsatra.insta360.sdk.render.source.SourceManager;
import com.melsatra.insta360.sdk.render.util.BitmapBlur;
import com.melsatra.insta360.sdk.render.util.CaptureScreenCallback;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

import javax.microedition.khronos.opengles.GL10;

import org.rajawali3d.Object3D;
import org.rajawali3d.cameras.Camera;
import org.rajawali3d.cameras.c;
import org.rajawali3d.materials.textures.h;
import org.rajawali3d.materials.textures.i;
import org.rajawali3d.math.Quaternion;
import org.rajawali3d.renderer.b;
import org.rajawali3d.util.ScreenGrab;

/**
 * 全景渲染器基类
 */
public abstract class PanoramaRenderer extends b implements SurfaceTexture.OnFrameAvailableListener,
        PlayerCallback, IPanoRenderer, ISourceControllable {

    /**
     * Used by initScene as the camera's projection arguments (projectionScale * 2,
     * projectionScale), so the default of 2 gives (4, 2).
     */
    protected int projectionScale = 2;

    /**
     * holders
     */
    protected Object3D holder;
    /**
     * Added directly to the scene with holder as its child, so transforms on rootHolder also move
     * holder.
     */
    protected Object3D rootHolder;

    /**
     * Soft references, so the textures may be reclaimed and the getters may then return null.
     */
    private SoftReference<h> textureRef;
    private SoftReference<i> auxTextureRef;
    private SurfaceTexture.OnFrameAvailableListener frameListener;

    /**
     * modelDirty and imageTextureDirty are raised by their setters; none of these flags is cleared
     * in this class.
     */
    protected boolean modelDirty = false;
    protected boolean imageTextureDirty = false;
    protected boolean textureReady = false;
    /**
     * Set by the first frame that arrives after onPlayerPrepareOK.
     */
    protected boolean frameReady = false;
    /**
     * A preparation reported by the player and not yet seen by a frame; onFrameAvailable consumes
     * it.
     */
    protected boolean playerPrepared = false;

    protected org.rajawali3d.materials.b defaultMaterial = null;

    protected PlayerDelegate playerDelegate;

    /**
     * listener
     */
    protected OnLoadSourceListener loadSourceListener;

    /**
     * source manager
     */
    protected SourceManager sourceManager;

    /**
     * surface view ref
     */
    protected WeakReference<GLSurfaceView> surfaceViewRef;

    private int captureX = 0;
    private int captureY = 0;
    private int captureWidth = 0;
    private int captureHeight = 0;
    private float blurRadius = 25f;
    private int captureScale = 20;
    /**
     * Non-null while a capture is pending; it is written together with the fields above under the
     * string lock and cleared in onRender after delivery.
     */
    private CaptureScreenCallback captureCallback;

    /**
     * Each constructor creates a new PlayerDelegate and a SourceManager bound to this renderer.
     */
    public PanoramaRenderer(Context context) {
        super(context);
        playerDelegate = new PlayerDelegate();
        sourceManager = new SourceManager(this);
    }

    public PanoramaRenderer(Context context, boolean init) {
        super(context, init);
        playerDelegate = new PlayerDelegate();
        sourceManager = new SourceManager(this);
    }

    public void setOnFrameAvailableListener(SurfaceTexture.OnFrameAvailableListener listener) {
        frameListener = listener;
    }

    /**
     * Returns null when nothing was set or the soft reference has been cleared.
     */
    protected h getTexture() {
        h texture = null;
        if (textureRef != null) {
            if (textureRef.get() != null) {
                texture = textureRef.get();
            }
        }

        return texture;
    }

    protected void setTexture(h texture) {
        textureRef = new SoftReference<h>(texture);
    }

    protected i getAuxTexture() {
        i auxTexture = null;
        if (auxTextureRef != null) {
            if (auxTextureRef.get() != null) {
                auxTexture = auxTextureRef.get();
            }
        }

        return auxTexture;
    }

    /**
     * Replaces the previous reference with a new soft one.
     */
    protected void setAuxTexture(i auxTexture) {
        auxTextureRef = new SoftReference<i>(auxTexture);
    }

    @Override
    public void setOnLoadSourceLinstener(OnLoadSourceListener loadSourceLinstener) {
        this.loadSourceListener = loadSourceLinstener;
    }

    @Override
    public void setSurfaceView(GLSurfaceView surfaceView) {
        surfaceViewRef = new WeakReference<GLSurfaceView>(surfaceView);
    }

    /**
     * get eye object3d
     *
     * @return
     */
    @Override
    public Object3D getHolder() {
        return holder;
    }

    /**
     * get {@link PlayerDelegate}
     *
     * @return
     */
    @Override
    public PlayerDelegate getPlayerDelegate() {
        return playerDelegate;
    }

    /**
     * on offsets changed
     *
     * @param xOffset
     * @param yOffset
     * @param xOffsetStep
     * @param yOffsetStep
     * @param xPixelOffset
     * @param yPixelOffset
     */
    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
                                 float yOffsetStep, int xPixelOffset, int yPixelOffset) {

    }

    @Override
    public void setModelDirty() {
        modelDirty = true;
    }

    public void setImageTextureDirty() {
        imageTextureDirty = true;
    }

    /**
     * on touch event
     *
     * @param motionEvent
     */
    @Override
    public void onTouchEvent(MotionEvent motionEvent) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRenderSurfaceDestroyed(SurfaceTexture surfaceTexture) {
        super.onRenderSurfaceDestroyed(surfaceTexture);
    }

    @Override
    public void onRenderSurfaceSizeChanged(GL10 glUnused, int width, int height) {
        super.onRenderSurfaceSizeChanged(glUnused, width, height);
    }

    @Override
    public Camera getCurrentCamera() {
        return super.getCurrentCamera();
    }

    @Override
    public void setCameraOrientation(Quaternion quaternion) {

    }

    @Override
    public void setSingle(boolean single) {

    }

    /**
     * Builds a fresh camera rather than configuring the scene's existing one, and hands it to the
     * scene before creating the holder pair.
     */
    @Override
    protected void initScene() {
        org.rajawali3d.scene.b scene = getCurrentScene();

        c camera = new c();
        camera.setFarPlane(10000.0);
        camera.setNearPlane(0.0001);
        // With projectionScale 2, the camera receives 4 and 2.
        camera.setProjectionMatrix(projectionScale * 2, projectionScale);
        camera.a(1.0);
        scene.c(camera);

        rootHolder = new Object3D();
        holder = new Object3D();

        scene.a(rootHolder);
        // holder sits under rootHolder, and getHolder returns this inner object.
        rootHolder.addChild(holder);
    }

    @Override
    public Context getContext() {
        // Returns the inherited field y, which is also passed to the blur in onRender.
        return y;
    }

    @Override
    public void onPlayerPrepareOK() {
        // Only records readiness; frameReady is set on the next frame.
        playerPrepared = true;
    }

    @Override
    public SourceManager getSourceManager() {
        return sourceManager;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Only the first frame after a preparation sets frameReady; later frames leave it alone
        // until the next onPlayerPrepareOK.
        if (playerPrepared) {
            frameReady = true;
            playerPrepared = false;
        }

        if (frameListener != null) {
            // Each frame is still forwarded to the optional external listener.
            frameListener.onFrameAvailable(surfaceTexture);
        }
    }

    /**
     * render screen capture
     *
     * @param elapsedTime
     * @param deltaTime
     */
    @Override
    protected void onRender(long elapsedTime, double deltaTime) {
        // The base render runs first so that the capture reads this frame.
        super.onRender(elapsedTime, deltaTime);

        if (captureCallback != null) {
            // Locks the interned string literal that captureScreen also locks; it is a different
            // literal from the one PanoramaDoubleSideRenderer uses, so the two classes do not
            // share a lock.
            synchronized ("PanoramaRenderer") {
                if (captureCallback != null) {
                    long times = System.currentTimeMillis();
                    Bitmap bitmap = ScreenGrab.getPixelsFromBuffer(captureX, captureY, captureWidth, captureHeight, Bitmap.Config.ARGB_4444, captureScale);
                    // A radius of 0 or less skips the blur; otherwise it is truncated, so 25.9
                    // becomes 25.
                    if (blurRadius > 0) {
                        long times1 = System.currentTimeMillis();
                        bitmap = BitmapBlur.blurBitmap(y, bitmap, (int) blurRadius);
                        Log.i("xym", "fastblur time:" + (System.currentTimeMillis() - times1));
                    }

                    Log.i("xym","all time:" + (System.currentTimeMillis() - times) + " bitmap:" + bitmap.getWidth() + " h:" + bitmap.getHeight());
                    if (captureCallback != null) {
                        // The callback receives the bitmap and the inherited field K and is then
                        // cleared, so each request is answered once; a newer request made before
                        // this frame replaces an older one.
                        captureCallback.onCapture(bitmap, K);
                        captureCallback = null;
                    }
                }
            }
        }
    }

    /**
     * 截屏
     *
     * @param x
     * @param y
     * @param width
     * @param height
     * @param blurRadius
     * @param scale
     * @param callback
     */
    @Override
    public void captureScreen(int x, int y, int width, int height, float blurRadius, int scale, CaptureScreenCallback callback) {
        // Stores the request only; the pixels are read at the end of the next onRender, on the
        // render thread, where the callback also runs.
        synchronized ("PanoramaRenderer") {
            this.captureX = x;
            this.captureY = y;
            this.captureWidth = width;
            this.captureHeight = height;
            this.blurRadius = blurRadius;
            this.captureScale = scale;
            this.captureCallback = callback;
        }
    }


}
