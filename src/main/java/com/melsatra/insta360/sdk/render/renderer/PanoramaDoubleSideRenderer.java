/*
 * Abstract base for a renderer that draws two sides of a scene. initScene builds, for each side, a
 * chain of holder, finger holder and eye holder; the two holders are mirrored on X and offset in
 * opposite directions. Textures are kept behind soft references, and several dirty flags are
 * exposed for subclasses. Player readiness arrives in two steps: onPlayerPrepareOK marks it
 * pending, and the next SurfaceTexture frame turns it into textureUpdated. Screen captures can be
 * requested from any thread through captureScreen; each is fulfilled once, on the render thread,
 * at the end of the next onRender.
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
import com.melsatra.insta360.sdk.render.renderer.strategy.EffectStrategy;
import com.melsatra.insta360.sdk.render.renderer.strategy.IRenderEffectStrategy;
import com.melsatra.insta360.sdk.render.source.ISourceControllable;
import com.melsatra.insta360.sdk.render.source.OnLoadSourceListener;
import com.melsatra.insta360.sdk.render.source.SourceManager;
import com.melsatra.insta360.sdk.render.util.BitmapBlur;
import com.melsatra.insta360.sdk.render.util.CaptureScreenCallback;
import com.melsatra.insta360.sdk.render.util.Logger;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

import org.rajawali3d.Object3D;
import org.rajawali3d.materials.b;
import org.rajawali3d.materials.textures.h;
import org.rajawali3d.materials.textures.i;
import org.rajawali3d.math.Quaternion;
import org.rajawali3d.renderer.d;
import org.rajawali3d.util.ScreenGrab;

public abstract class PanoramaDoubleSideRenderer extends d implements SurfaceTexture.OnFrameAvailableListener,
        PlayerCallback, IPanoRenderer, ISourceControllable {

    /**
     * Handed to the scene at the start of initScene.
     */
    protected int clearColor = 0xff00;
    /**
     * Far plane given to the current camera in initScene.
     */
    protected double farPlane = 10000;

    /**
     * Each array has one entry per side, with index 0 belonging to the side at -T and index 1 to
     * the side at T; all three are null until initScene runs.
     */
    protected Object3D[] holders;
    protected Object3D[] eyeHolders;
    protected Object3D[] fingerHolders;

    /**
     * Soft references let the textures be reclaimed under memory pressure, so the getters below
     * can return null even after a setter has run.
     */
    private SoftReference<h> textureRef;
    private SoftReference<i> auxTextureRef;
    private SurfaceTexture.OnFrameAvailableListener frameListener;

    /**
     * modelDirty and imageTextureDirty are raised by their setters; this class never reads or
     * clears any of these flags.
     */
    protected boolean modelDirty = false;
    protected boolean imageTextureDirty = false;
    protected boolean holdersDirty = false;
    protected boolean holdersReady = false;
    protected boolean textureUpdated = false;
    /**
     * Set by onPlayerPrepareOK and consumed by the next onFrameAvailable, which sets
     * textureUpdated in its place.
     */
    protected boolean playerPreparedPending = false;

    protected double startOffset = 0;
    protected double endOffset = 0;

    protected b material = null;

    protected int sphereSize = 800;

    protected boolean autoRotate = true;

    private boolean single = false;

    private boolean finger = false;

    protected PlayerDelegate playerDelegate;

    protected SourceManager sourceManager;

    /**
     * listener
     */
    protected OnLoadSourceListener loadSourceListener;

    protected EffectStrategy effectStrategy;

    /**
     * screen capture
     */
    private int captureX = 0;
    private int captureY = 0;
    private int captureWidth = 0;
    private int captureHeight = 0;
    private float blurRadius = 25f;
    private int captureScale = 20;
    /**
     * Non-null while a capture is pending; captureScreen sets it together with the fields above
     * under a string lock, and onRender clears it after delivering the bitmap.
     */
    private CaptureScreenCallback captureCallback;

    /**
     * surface
     */
    protected WeakReference<GLSurfaceView> surfaceViewRef;

    /**
     * Each constructor creates a new PlayerDelegate and a SourceManager bound to this renderer.
     */
    public PanoramaDoubleSideRenderer(Context context) {
        super(context);
        playerDelegate = new PlayerDelegate();
        sourceManager = new SourceManager(this);
    }

    public PanoramaDoubleSideRenderer(Context context, double frameRate) {
        super(context, frameRate);
        playerDelegate = new PlayerDelegate();
        sourceManager = new SourceManager(this);
    }

    public void setOnFrameAvailableListener(SurfaceTexture.OnFrameAvailableListener listener) {
        frameListener = listener;

    }

    /**
     * Returns null when no texture was set or the soft reference has been cleared.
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

    /**
     * Each call wraps the texture in a new soft reference, replacing the previous one.
     */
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

    protected void setAuxTexture(i auxTexture) {
        auxTextureRef = new SoftReference<i>(auxTexture);
    }

    /**
     * The video and image accessors are aliases: video shares the slot of getTexture and image
     * shares the slot of getAuxTexture, so setting one replaces the other.
     */
    protected h getVideoTexture() {
        return getTexture();
    }

    protected void setVideoTexture(h videoTexture) {
        setTexture(videoTexture);
    }

    protected i getImageTexture() {
        return getAuxTexture();
    }

    protected void setImageTexture(i imageTexture) {
        setAuxTexture(imageTexture);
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
        return null;
    }

    public Object3D[] getFingerHolders() {
        return fingerHolders;
    }

    public Object3D[] getHolders() {
        return holders;
    }

    /**
     * Builds the scene graph before the base initScene runs: each holder is added to the scene and
     * owns a finger holder, which owns an eye holder, so moving a holder moves its whole side.
     */
    @Override
    public void initScene() {
        Logger.log("PanoramaSideBySideRenderer", "initScene");
        org.rajawali3d.scene.b scene = getCurrentScene();
        scene.a(clearColor);
        org.rajawali3d.cameras.Camera camera = getCurrentCamera();
        camera.setFarPlane(farPlane);

        eyeHolders = new Object3D[2];
        eyeHolders[0] = new Object3D();
        eyeHolders[1] = new Object3D();

        fingerHolders = new Object3D[2];
        fingerHolders[0] = new Object3D();
        fingerHolders[1] = new Object3D();

        holders = new Object3D[2];
        holders[0] = new Object3D();
        // A negative X scale mirrors each side's subtree horizontally.
        holders[0].setScaleX(-1);
        // The two sides sit at -T and +T on X, using the inherited field T; for example, T = 1
        // places them at x = -1 and x = 1.
        holders[0].setX(-T);
        holders[1] = new Object3D();
        holders[1].setScaleX(-1);
        holders[1].setX(T);

        scene.a(0f, 0f, 0f, 0f);

        scene.a(holders[0]);
        scene.a(holders[1]);
        holders[0].addChild(fingerHolders[0]);
        holders[1].addChild(fingerHolders[1]);
        fingerHolders[0].addChild(eyeHolders[0]);
        fingerHolders[1].addChild(eyeHolders[1]);

        // Called last, after the holders exist.
        super.initScene();
    }

    /**
     * get {@link PlayerDelegate}
     *
     * @return
     */
    @Override
    public PlayerDelegate getPlayerDelegate() {
        return this.playerDelegate;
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

    /**
     * set render effect strategy
     *
     * @param effectStrategy
     */
    public void setRenderEffectStrategy(IRenderEffectStrategy effectStrategy) {

    }

    /**
     * set render effect strategy wit animation
     *
     * @param renderEffectStrategy
     */
    public void setRenderEffectStrategyWithAnimation(IRenderEffectStrategy renderEffectStrategy) {

    }

    @Override
    public boolean isSingle() {
        return single;
    }

    @Override
    public boolean isFinger() {
        return finger;
    }

    @Override
    public void setFinger(boolean finger) {

    }

    @Override
    public void setSingle(boolean single) {

    }

    @Override
    public void setCameraOrientation(Quaternion quaternion) {
        // Replaces the orientation of the current camera, not of either holder.
        getCurrentCamera().setOrientation(quaternion);
    }

    @Override
    public SourceManager getSourceManager() {
        return sourceManager;
    }

    @Override
    public void setModelDirty() {
        modelDirty = true;
    }

    public void setImageTextureDirty() {
        imageTextureDirty = true;
    }

    @Override
    public Context getContext() {
        // Returns the inherited field y, which onRender also passes to the blur.
        return y;
    }

    @Override
    public void onPlayerPrepareOK() {
        // Only marks the preparation; the texture is flagged on the next frame, not here.
        playerPreparedPending = true;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // The first frame after a preparation sets textureUpdated once; later frames leave it
        // alone until the player reports ready again.
        if (playerPreparedPending) {
            textureUpdated = true;
            playerPreparedPending = false;
        }

        if (frameListener != null) {
            // Every frame is forwarded to the optional external listener, whether a preparation
            // was pending or not.
            frameListener.onFrameAvailable(surfaceTexture);
        }
    }

    @Override
    protected void onRender(long elapsedTime, double deltaTime) {
        // The base render runs first so that the pixel read below sees this frame's drawing.
        super.onRender(elapsedTime, deltaTime);

        // An unlocked check keeps frames without a request cheap; it is repeated inside the lock
        // because captureScreen may change the request from another thread.
        if (captureCallback != null) {
            // Locks the interned string literal that captureScreen also locks, so the rectangle,
            // radius, scale and callback are read as one consistent set.
            synchronized ("PanoramaSideBySideRenderer") {
                if (captureCallback != null) {
                    long times = System.currentTimeMillis();
                    // The pixel read happens here on the render thread, using the stored
                    // rectangle, ARGB_4444 and the requested scale.
                    Bitmap bitmap = ScreenGrab.getPixelsFromBuffer(captureX, captureY, captureWidth, captureHeight, Bitmap.Config.ARGB_4444, captureScale);
                    // The radius is truncated to int, so 25.7 blurs with 25, and any value at or
                    // below 0 skips blurring.
                    if (blurRadius > 0) {
                        long times1 = System.currentTimeMillis();
                        bitmap = BitmapBlur.blurBitmap(y, bitmap, (int)blurRadius);
                        Log.i("xym","fastblur time:" + (System.currentTimeMillis() - times1));
                    }

                    Log.i("xym","all time:" + (System.currentTimeMillis() - times) + " bitmap:" + bitmap.getWidth() + " h:" + bitmap.getHeight());
                    if (captureCallback != null) {
                        // The callback also receives the inherited field K; clearing it afterwards
                        // answers each request once, and a second captureScreen made before this
                        // frame replaces the first request.
                        captureCallback.onCapture(bitmap, K);
                        captureCallback = null;
                    }
                }
            }

        }
    }

    /**
     * capture screen
     *
     * @param x
     * @param y
     * @param captureWidth
     * @param captureHeight
     * @param blurRadius
     * @param scale
     * @param captureCallback
     */
    @Override
    public void captureScreen(int x, int y, int captureWidth, int captureHeight, float blurRadius, int scale, CaptureScreenCallback captureCallback) {
        // Only records the request; the capture happens during the next onRender on the render
        // thread, and the callback is invoked there.
        synchronized ("PanoramaSideBySideRenderer") {
            this.captureX = x;
            this.captureY = y;
            this.captureWidth = captureWidth;
            this.captureHeight = captureHeight;
            this.blurRadius = blurRadius;
            this.captureScale = scale;
            this.captureCallback = captureCallback;
        }
    }
}
