/*
 * Base side-by-side panorama renderer that builds a three-level scene hierarchy, keeps dirty flags
 * for subclasses to act on while rendering, and turns the first frame after player preparation
 * into a ready signal. initScene attaches holder to the scene, rotationNode under holder and
 * modelNode under rotationNode, and only then calls the superclass. SurfaceTexture frame callbacks
 * pass through onFrameAvailable and are then forwarded to an optional listener. captureScreen
 * stores a capture request under a lock on a string literal, and onRender fulfils that request
 * once, under the same lock, after the superclass has drawn the frame.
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

import java.lang.ref.WeakReference;

import org.rajawali3d.Object3D;
import org.rajawali3d.materials.b;
import org.rajawali3d.materials.textures.h;
import org.rajawali3d.materials.textures.i;
import org.rajawali3d.math.Quaternion;
import org.rajawali3d.renderer.RajawaliSideBySideRenderer;
import org.rajawali3d.util.ScreenGrab;

public abstract class PanoramaSideBySideRenderer extends RajawaliSideBySideRenderer implements SurfaceTexture.OnFrameAvailableListener, PlayerCallback, IPanoRenderer, ISourceControllable {

    /**
     * Root node of the model hierarchy, exposed through getHolder so that subclasses can attach
     * their own geometry under it.
     */
    protected Object3D holder;

    private SurfaceTexture.OnFrameAvailableListener frameAvailableListener;

    protected EffectStrategy renderEffectStrategy;

    /**
     * Held weakly so this renderer never keeps these objects alive; the getters return null once
     * the referents are collected.
     */
    private WeakReference<h> movieTextureRef;
    private WeakReference<i> imageTextureRef;

    protected OnLoadSourceListener loadSourceListener;

    protected WeakReference<GLSurfaceView> surfaceViewRef;

    // 模型np对象
    protected Object3D modelNode;

    protected Object3D rotationNode;

    // 清除颜色
    protected int clearColor = 0xFF00;

    // 远投影面距离
    protected double farPlane = 10000;

    protected boolean offsetDirty = true;

    // 模型更新
    protected boolean modelDirty = false;

    protected boolean imageTextureDirty = false;

    protected boolean pendingMaterialRestore = false;
    protected boolean pendingUpdate = false;
    /**
     * Set by onFrameAvailable on the first frame that arrives after onPlayerPrepareOK.
     */
    protected boolean sourceReady = false;
    protected boolean sourceDirty = false;

    /**
     * Backing fields for isSingle and isFinger; both start false until their setters are called.
     */
    private boolean single = false;
    private boolean finger = false;

    // 播放解码器
    protected PlayerDelegate playerDelegate;

    protected SourceManager sourceManager;

    protected boolean playerPrepared = false;

    protected double offsetX = 0;
    protected double offsetY = 0;

    // Default material
    protected b defaultMaterial = null;

    /**
     * Each renderer owns its own PlayerDelegate and a SourceManager bound to this renderer
     * instance.
     */
    public PanoramaSideBySideRenderer(Context context) {
        super(context);

        this.playerDelegate = new PlayerDelegate();

        this.sourceManager = new SourceManager(this);

    }

    /**
     * Same setup as the one-argument constructor, except that dist is passed to the superclass.
     */
    public PanoramaSideBySideRenderer(Context context, double dist) {
        super(context, dist);

        playerDelegate = new PlayerDelegate();

        sourceManager = new SourceManager(this);

    }

    /**
     * 设置回调方法
     *
     * @param listener
     */
    public void setOnFrameAvailableListener(SurfaceTexture.OnFrameAvailableListener listener) {
        frameAvailableListener = listener;
    }

    /**
     * 获取视频Texture
     *
     * @return
     */
    protected h getMovieTexture() {
        // Returns null both when no object was ever set and when the weakly held object has been
        // collected.
        return (movieTextureRef != null && movieTextureRef.get() != null) ? movieTextureRef.get() : null;
    }

    /**
     * 设置视频Texture
     *
     * @param movieTexture
     */
    protected void setMovieTexture(h movieTexture) {
        // Only a weak reference is kept, so the caller must hold a strong reference elsewhere or
        // getMovieTexture may later return null.
        movieTextureRef = new WeakReference<>(movieTexture);
    }

    /**
     * 获取纹理
     *
     * @return
     */
    protected i getImageTexture() {
        return (imageTextureRef != null && imageTextureRef.get() != null) ? imageTextureRef.get() : null;
    }

    /**
     * 设置纹理
     *
     * @param imageTexture
     */
    protected void setImageTexture(i imageTexture) {
        imageTextureRef = new WeakReference<>(imageTexture);
    }

    /**
     * 设置加载资源回调
     *
     * @param listener
     */
    @Override
    public void setOnLoadSourceLinstener(OnLoadSourceListener listener) {
        loadSourceListener = listener;
    }

    /**
     * 设置视频所在的surfaceView
     *
     * @param surfaceView
     */
    @Override
    public void setSurfaceView(GLSurfaceView surfaceView) {
        // Stored weakly; code that reads surfaceViewRef.get() gets null if the view has been
        // collected.
        surfaceViewRef = new WeakReference<>(surfaceView);
    }

    /**
     * 获取3D管理类控制器
     *
     * @return
     */
    @Override
    public Object3D getHolder() {
        return holder;
    }

    @Override
    public void initScene() {
        Logger.log("PanoramaSideBySideRenderer", "initScene");

        org.rajawali3d.scene.b currentScene = getCurrentScene();
        currentScene.a(clearColor);

        // Geometry farther than 10000 units from the camera is clipped.
        getCurrentCamera().setFarPlane(farPlane);

        // 初始化控制器
        modelNode = new Object3D();
        rotationNode = new Object3D();
        holder = new Object3D();

        currentScene.a(0f, 0f, 0f, 0f);

        currentScene.a(holder);

        // Nesting means that rotating rotationNode also carries modelNode, while modelNode keeps
        // its own fixed turn of -90 degrees about Y inside it.
        holder.addChild(rotationNode);

        rotationNode.addChild(modelNode);

        modelNode.setRotY(-90);

        // The superclass runs last, after the nodes above already exist in the scene.
        super.initScene();
    }

    /**
     * 获取播放控制器
     *
     * @return
     */
    @Override
    public PlayerDelegate getPlayerDelegate() {
        return playerDelegate;
    }

    /**
     * 设置渲染管理类
     *
     * @param strategy
     */
    public void setRenderEffectStrategy(IRenderEffectStrategy strategy) {

    }

    /**
     * 带动画的切换渲染管理类
     *
     * @param strategy
     */
    public void setRenderEffectStrategyWithAnimation(IRenderEffectStrategy strategy) {
    }

    @Override
    public boolean isSingle() {
        return single;
    }

    @Override
    public void setSingle(boolean single) {
        this.single = single;
    }

    @Override
    public boolean isFinger() {
        return finger;
    }

    @Override
    public void setFinger(boolean finger) {
        this.finger = finger;
    }

    @Override
    public void setCameraOrientation(Quaternion quaternion) {
        // Replaces the current camera's orientation outright; nothing here combines it with the
        // previous orientation.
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
        return y;
    }

    @Override
    public void onPlayerPrepareOK() {
        playerPrepared = true;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {

        // playerPrepared is one-shot: the first frame after onPlayerPrepareOK sets sourceReady and
        // clears the flag, so later frames leave sourceReady as it is.
        if (playerPrepared) {
            sourceReady = true;
            playerPrepared = false;
        }

        // Every frame is forwarded, whether or not the player has been prepared.
        if (null != frameAvailableListener) {
            frameAvailableListener.onFrameAvailable(surfaceTexture);
        }
    }

    public void onOffsetsChanged(float x, float y, float xPixels, float yPixels, int xOffsetStep, int yOffsetStep) {
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {

    }

    /**
     * 渲染循环
     */
    @Override
    protected void onRender(long ellapsedRealtime, double deltaTime) {

        // The superclass draws first, so the pixel grab below reads the frame that has just been
        // rendered.
        super.onRender(ellapsedRealtime, deltaTime);

        //截图数据处理
        if (captureCallback != null) {
            // Checked again under the lock, because the unlocked check above may see a request
            // that is replaced or cleared before the lock is taken.
            synchronized ("PanoramaSideBySideRenderer") {
                if (captureCallback != null) {
                    long time = System.currentTimeMillis();
                    // The region comes from captureScreen; blurSampling is passed straight to the
                    // grab.
                    Bitmap bitmap = ScreenGrab.getPixelsFromBuffer(captureX, captureY, captureWidth, captureHeight, Bitmap.Config.ARGB_4444, blurSampling);
                    // The blur runs only for a positive radius, so passing 0 to captureScreen
                    // yields the unblurred grab.
                    if (blurRadius > 0) {
                        long time2 = System.currentTimeMillis();
                        bitmap = BitmapBlur.blurBitmap(y, bitmap, (int) blurRadius);
                        Log.i("xym", "fastblur time:" + (System.currentTimeMillis() - time2));
                    }
                    Log.i("xym", "all time:" + (System.currentTimeMillis() - time) + " bitmap:" + bitmap.getWidth() + " h:" + bitmap.getHeight());
                    if (captureCallback != null) {
                        captureCallback.onCapture(bitmap, K);
                        // Clearing the callback makes each request one-shot; a new captureScreen
                        // call is needed for the next bitmap.
                        captureCallback = null;
                    }
                }
            }
        }
    }

    /**
     * Capture request fields; the defaults of radius 25 and sampling 20 apply only until the first
     * captureScreen call, which overwrites every one of them.
     */
    private int captureX = 0;
    private int captureY = 0;
    private int captureWidth = 0;
    private int captureHeight = 0;
    private float blurRadius = 25F;
    private int blurSampling = 20;
    private CaptureScreenCallback captureCallback;

    @Override
    public void captureScreen(int x, int y, int w, int h, float blurRadius, int blurSampling, CaptureScreenCallback callback) {
        // Takes the same lock as onRender, so a pending capture never sees a half-written region,
        // and the callback is set last.
        synchronized ("PanoramaSideBySideRenderer") {
            captureX = x;
            captureY = y;
            captureWidth = w;
            captureHeight = h;
            this.blurRadius = blurRadius;
            this.blurSampling = blurSampling;
            captureCallback = callback;
        }
    }
}
