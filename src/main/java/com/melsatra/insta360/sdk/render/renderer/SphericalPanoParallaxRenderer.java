/*
 * Shows a panorama on two transparent UV spheres, one under each eye holder, and textures them
 * from the current source. A bitmap or image source becomes a Texture, while a video or live
 * stream goes to the player in playerDelegate and reaches the spheres through a StreamingTexture.
 * Field of view and camera distance come from an IRenderEffectStrategy. They are either applied at
 * once or tweened by EffectStrategy, and both paths write endOffset and startOffset and set
 * holdersDirty. Flags set elsewhere (holdersReady, textureUpdated, imageTextureDirty) are acted on
 * in onRender in a fixed order. Gesture and head-tracker controllers live in a map keyed by tag
 * and are driven each frame according to finger mode.
 */
package com.melsatra.insta360.sdk.render.renderer;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;

import com.melsatra.insta360.sdk.R;
import com.melsatra.insta360.sdk.render.controller.GestureController;
import com.melsatra.insta360.sdk.render.controller.IPanoControllable;
import com.melsatra.insta360.sdk.render.controller.IPanoController;
import com.melsatra.insta360.sdk.render.controller.PanoHeadTrackerController;
import com.melsatra.insta360.sdk.render.exception.StopRenderException;
import com.melsatra.insta360.sdk.render.ext3d.geometry.UvSphere;
import com.melsatra.insta360.sdk.render.player.IPlayerFactory;
import com.melsatra.insta360.sdk.render.player.PlayerDelegate;
import com.melsatra.insta360.sdk.render.renderer.strategy.EffectStrategy;
import com.melsatra.insta360.sdk.render.renderer.strategy.FishEyeStrategy;
import com.melsatra.insta360.sdk.render.renderer.strategy.IRenderEffectStrategy;
import com.melsatra.insta360.sdk.render.source.ISource;
import com.melsatra.insta360.sdk.render.source.ImageSource;
import com.melsatra.insta360.sdk.render.util.Logger;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.textures.ATexture;
import org.rajawali3d.materials.textures.ISurfacePlayer;
import org.rajawali3d.materials.textures.StreamingTexture;
import org.rajawali3d.materials.textures.Texture;
import org.rajawali3d.math.Quaternion;
import org.rajawali3d.surface.IRajawaliSurface;

/**
 * 可切换播放视频
 * 转换效果：fov、zoom 、DefaultOrientation
 */
public class SphericalPanoParallaxRenderer extends PanoramaDoubleSideRenderer implements IPanoControllable {

    private static final String TAG = SphericalPanoParallaxRenderer.class.getSimpleName();
    /**
     * The built-in controllers are stored under their classes' simple names, so callers must pass
     * these same strings to getControllerByTag or removeController to reach them.
     */
    private static final String HEAD_TRACKER_CONTROLLER_TAG = PanoHeadTrackerController.class.getSimpleName();
    private static final String GESTURE_CONTROLLER_TAG = GestureController.class.getSimpleName();

    /**
     * Every read and write goes through synchronized(controllers), and null tags or controllers
     * are never stored.
     */
    private Map<String, IPanoController> controllers = new HashMap<String, IPanoController>();

    /**
     * The constructor replaces a null strategy with FishEyeStrategy.
     */
    private IRenderEffectStrategy renderEffectStrategy;

    /**
     * Holds one material per sphere, index-aligned with sphereGeometries. handleSourceChange can
     * swap in a shared material, and restoreMaterials puts these back.
     */
    private Material[] materials;

    /**
     * Index 0 hangs under eyeHolders[0] and index 1 under eyeHolders[1].
     */
    private UvSphere[] sphereGeometries;


    /**
     * A null source is rejected first, so sourceManager always has a current source for initScene
     * and the texture code. playerFactory is dereferenced and must not be null. The player is
     * created here so that setupPlayerSource and createSourceTexture can later read it from
     * playerDelegate.
     */
    public SphericalPanoParallaxRenderer(Context context, ISource source, IRenderEffectStrategy renderEffectStrategy, IPlayerFactory playerFactory) throws StopRenderException {
        super(context);
        if (source == null) {
            throw new StopRenderException("unsuporrted source");
        }
        // Adding the source here makes it the current source that initScene reads.
        sourceManager.addSource(source);
        this.renderEffectStrategy = renderEffectStrategy == null ? new FishEyeStrategy() : renderEffectStrategy;
        setAntiAliasingMode(IRajawaliSurface.ANTI_ALIASING_CONFIG.MULTISAMPLING);
        //设置控件
        addController(HEAD_TRACKER_CONTROLLER_TAG, new PanoHeadTrackerController(context));
        addController(GESTURE_CONTROLLER_TAG, new GestureController(context));
        //设置当前播放器
        ISurfacePlayer player = playerFactory.makePlayer(this);
        playerDelegate.setPlayer(player);
    }

    public SphericalPanoParallaxRenderer(Context context, ISource source, IRenderEffectStrategy renderEffectStrategy) throws StopRenderException {
        // Uses DefaultPlayerFactory; a null strategy still ends up as FishEyeStrategy.
        this(context, source, renderEffectStrategy, new IPlayerFactory.DefaultPlayerFactory());
    }

    public SphericalPanoParallaxRenderer(Context context, ISource source) throws StopRenderException {
        // Gives the same result as passing a null strategy to the three-argument form.
        this(context, source, new FishEyeStrategy(), new IPlayerFactory.DefaultPlayerFactory());
    }

    /**
     * Does not touch the camera directly. The field of view goes into endOffset and the distance
     * into startOffset, and holdersDirty makes checkCameraDirty apply both on the next onRender.
     */
    private void applyStrategy() {
        Logger.log(TAG, "onStrategyConfigure");
        endOffset = renderEffectStrategy.getFov(isSingle());
        startOffset = renderEffectStrategy.getCameraDistance();
        holdersDirty = true;
    }

    /**
     * Sets the camera immediately, unlike applyStrategy. initScene uses this so the first frame
     * already has the strategy's values.
     */
    private void applyCameraSettings() {
        getCurrentCamera().setFieldOfView(renderEffectStrategy.getFov(isSingle()));
        getCurrentCamera().setZ(renderEffectStrategy.getCameraDistance());
    }


    @Override
    public void setRenderEffectStrategy(IRenderEffectStrategy renderEffectStrategy) {
        this.renderEffectStrategy = renderEffectStrategy;
        applyStrategy();
        applyDefaultOrientation();
    }

    @Override
    public void setRenderEffectStrategyWithAnimation(final IRenderEffectStrategy renderEffectStrategy) {
        final IRenderEffectStrategy renderEffectStrategyPrev = this.renderEffectStrategy;
        this.renderEffectStrategy = renderEffectStrategy;
        if (renderEffectStrategyPrev != null) {
            // A running transition is cancelled first so that two animators never write the
            // offsets and orientations at the same time.
            if (effectStrategy != null) {
                effectStrategy.cancel();
                effectStrategy = null;
            }
            // Resets the gesture controller so its accumulated drag does not fight the tween's
            // orientation.
            if (getControllerByTag(GESTURE_CONTROLLER_TAG) != null) {
                getControllerByTag(GESTURE_CONTROLLER_TAG).reset();
            }
            Quaternion rotation = holders[0].getOrientation();
            // In finger mode the target is the strategy's default orientation derived from the
            // current one. Otherwise the rotation is left as it is, since the head tracker drives
            // it.
            Quaternion defalutRotation = isFinger() ? renderEffectStrategy.changeDefaultOrientation(rotation) : rotation;
            effectStrategy = new EffectStrategy(playerDelegate, holders[0].getOrientation(),
                    getCurrentCamera().getFieldOfView(), getCurrentCamera().getZ(),
                    defalutRotation, renderEffectStrategy.getFov(isSingle()), renderEffectStrategy.getCameraDistance(),
                    new EffectStrategy.TransitionListener() {
                        @Override
                        public void onTransition(double fov, double cameraDistance, Quaternion orientation) {
                            // Each animation step updates both holders to the same orientation.
                            // The camera values are only pushed when checkCameraDirty runs on the
                            // next frame.
                            endOffset = fov;
                            startOffset = cameraDistance;
                            holders[0].setOrientation(orientation);
                            holders[1].setOrientation(orientation);
                            holdersDirty = true;
                        }
                    });
            effectStrategy.setAnimatorListener(new android.animation.Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // While autoRotate is false, onRender skips both controllers and onTouchEvent
                    // drops touches. End and cancel both restore it.
                    autoRotate = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    autoRotate = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    autoRotate = true;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            effectStrategy.start();
        } else {
            setRenderEffectStrategy(this.renderEffectStrategy);
        }
    }

    /**
     * Each holder's current orientation is transformed separately by the strategy, so any
     * difference between the two holders is passed through changeDefaultOrientation rather than
     * reset.
     */
    private void applyDefaultOrientation() {
        holders[0].setOrientation(renderEffectStrategy.changeDefaultOrientation(holders[0].getOrientation()));
        holders[1].setOrientation(renderEffectStrategy.changeDefaultOrientation(holders[1].getOrientation()));
    }

    @Override
    public void initScene() {
        Logger.log(TAG, "initScene");
        applyCameraSettings();
        super.initScene();
        initGeometries();
        initMaterials();
        applyDefaultOrientation();
        setupPlayerSource();
    }

    private void setupPlayerSource() {
        ISource source = sourceManager.getCurrentSource();
        if (source.getType() == ISource.SOURCE_TYPE.VIDEO || source.getType() == ISource.SOURCE_TYPE.LIVE_STREAM) {
            if (playerDelegate.isPlaying() && !source.getData().toString().toLowerCase().startsWith("usb://")) {
                playerDelegate.stop();
            }
            playerDelegate.getPlayer().setDataSource((String) sourceManager.getCurrentSource().getData());
        }
    }

    /**
     * Builds the texture that matches the current source type and sets CLAMP wrapping. For an
     * unknown type, the StopRenderException is caught and printed here, so the texture stays unset
     * and callers go on with a null texture.
     */
    protected void createSourceTexture() {
        try {
            ISource source = sourceManager.getCurrentSource();
            switch (source.getType()) {
                case BITMAP: {
                    Bitmap bitmap = (Bitmap) source.getData();
                    Texture imageTexture = new Texture("image", bitmap);
                    setImageTexture(imageTexture);
                    getImageTexture().setWrapType(ATexture.WrapType.CLAMP);
                    break;
                }
                case IMAGE: {
                    // IMAGE sources are cast to ImageSource to fetch the bitmap.
                    Bitmap bitmap = ((ImageSource) source).getBitmapByUrl(y);
                    Texture imageTexture = new Texture("image", bitmap);
                    setImageTexture(imageTexture);
                    getImageTexture().setWrapType(ATexture.WrapType.CLAMP);
                    break;
                }
                case VIDEO:
                case LIVE_STREAM: {
                    StreamingTexture videoTexture = new StreamingTexture("movie", playerDelegate.getPlayer(), this);
                    setVideoTexture(videoTexture);
                    getVideoTexture().setWrapType(ATexture.WrapType.CLAMP);
                    break;
                }
                default: {
                    throw new StopRenderException("unknown source type!");
                }
            }

        } catch (final StopRenderException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void reloadSource() {
        ISource source = sourceManager.getCurrentSource();
        switch (source.getType()) {
            case BITMAP:
            case IMAGE: {
                setImageTextureDirty();
                setModelDirty();
                break;
            }
            case VIDEO:
            case LIVE_STREAM: {
                updateVideo();
                setModelDirty();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Creates fresh arrays on each call and adds two spheres that differ only in the boolean
     * argument (true for the left sphere, false for the right). Both are marked transparent so the
     * material's alpha setting can take effect.
     */
    protected void initGeometries() {
        sphereGeometries = new UvSphere[2];
        UvSphere leftSphere = new UvSphere(800f, 100, 50, true);
        leftSphere.setTransparent(true);
        sphereGeometries[0] = leftSphere;
        eyeHolders[0].addChild(sphereGeometries[0]);
        UvSphere rightSphere = new UvSphere(800f, 100, 50, false);
        rightSphere.setTransparent(true);
        sphereGeometries[1] = rightSphere;
        eyeHolders[1].addChild(sphereGeometries[1]);
    }

    /**
     * Builds one material per sphere and creates the source texture lazily when none exists yet.
     * If adding the texture throws TextureException, the exception is printed, and the material is
     * still assigned without that texture.
     */
    protected void initMaterials() {
        ISource source = sourceManager.getCurrentSource();
        materials = new Material[sphereGeometries.length];
        for (int i = 0; i < sphereGeometries.length; i++) {
            UvSphere sphereGeometry = sphereGeometries[i];
            Material material = new Material();
            try {
                if (source.getType() == ISource.SOURCE_TYPE.IMAGE || source.getType() == ISource.SOURCE_TYPE.BITMAP) {
                    if (getImageTexture() == null) {
                        createSourceTexture();
                    }
                    material.addTexture(getImageTexture());
                } else {
                    if( getVideoTexture() == null) {
                        createSourceTexture();
                    }
                    material.addTexture(getVideoTexture());
                }
            } catch (ATexture.TextureException aTextureException) {
                aTextureException.printStackTrace();
            }
            Log.i("TAG","init material");
            material.a(0.0F);
            sphereGeometry.setMaterial(material);
            materials[i] = material;
        }
    }

    @Override
    public void onRender(final long ellapsedTime, final double deltaTime) {
        checkCameraDirty();
        checkSourceDirty();
        updateImageTexture();
        updateIdle();
        checkMaterialDirty();
        // When autoRotate is false (during a strategy transition), neither controller is touched.
        if (autoRotate) {
            if (!isFinger()) {
                // 非手指模式下，使用陀螺仪调整视角
                if (getControllerByTag(GESTURE_CONTROLLER_TAG) != null) {
                    // Outside finger mode the gesture offset is cleared on every frame, so only
                    // the head tracker moves the view.
                    getControllerByTag(GESTURE_CONTROLLER_TAG).reset();
                }
                if (getControllerByTag(HEAD_TRACKER_CONTROLLER_TAG) != null) {
                    getControllerByTag(HEAD_TRACKER_CONTROLLER_TAG).update();
                }
            } else {
                //手指模式下禁用陀螺仪
                if (getControllerByTag(HEAD_TRACKER_CONTROLLER_TAG) != null) {
                    getControllerByTag(HEAD_TRACKER_CONTROLLER_TAG).reset();
                }
            }
        }

        // The streaming texture is refreshed only while the player reports that it is playing.
        if (playerDelegate != null && playerDelegate.isPlaying() && getVideoTexture() != null) {
            getVideoTexture().update();
        }

        super.onRender( ellapsedTime,  deltaTime);
    }

    private void checkMaterialDirty() {
        // textureUpdated is raised elsewhere. Here it only puts the per-sphere materials back and
        // then clears itself.
        if (textureUpdated) {
            restoreMaterials();
            textureUpdated = false;
        }
    }

    private void checkSourceDirty() {
        // holdersReady is set by setSourceDirty. The flag is cleared only after handleSourceChange
        // returns, so an exception there leaves it set for the next frame.
        if (holdersReady) {
            handleSourceChange();
            holdersReady = false;
        }

    }

    private void checkCameraDirty() {
        // Consumes the values left by applyStrategy or a transition step. startOffset becomes the
        // camera Z and endOffset the field of view.
        if (holdersDirty) {
            getCurrentCamera().setZ(startOffset);
            getCurrentCamera().setFieldOfView(endOffset);
            holdersDirty = false;
        }
    }

    private void updateIdle() {
    }

    private void updateImageTexture() {
        ISource source = sourceManager.getCurrentSource();
        // Runs only when the image flag is dirty and the source is an image or bitmap with
        // non-empty data.
        if (imageTextureDirty && (source.getType() == ISource.SOURCE_TYPE.IMAGE || source.getType() == ISource.SOURCE_TYPE.BITMAP)
                && !source.getData().equals("")) {
            Bitmap bitmap = ((ImageSource) source).getBitmapByUrl(y);
            if (getImageTexture() != null) {
                // If the size is unchanged, the bitmap is swapped in place. For example, a
                // 4096x2048 bitmap replacing another 4096x2048 bitmap takes this branch, while a
                // 2048x1024 bitmap replacing it takes the rebuild branch below.
                if (bitmap.getWidth() == getImageTexture().getWidth()
                        && bitmap.getHeight() == getImageTexture().getHeight()) {
                    Bitmap curBitmap = getImageTexture().getBitmap();
                    getImageTexture().setBitmap(bitmap);
                    try {
                        getImageTexture().c();
                    } catch (ATexture.TextureException aTextureException) {
                        aTextureException.printStackTrace();
                    }
                    if (curBitmap != null) {
                        Log.i("", "lastBitmap.w:" + curBitmap.getWidth() + " lastBitmap.h:" + curBitmap.getHeight());
                        // The previous bitmap is recycled only if it is a different, not yet
                        // recycled object, so reloading the same bitmap keeps it alive.
                        if (!bitmap.equals(curBitmap)&& !curBitmap.isRecycled()) {
                            Log.i("changex", "updateImageTexture recycle");
                            curBitmap.recycle();
                        }
                    }
                } else {
                    // A size change rebuilds the texture. The old one is detached from every
                    // material and passed to the texture manager, and its bitmap is recycled and
                    // cleared. The new texture is then attached to each material, and exceptions
                    // while attaching are ignored.
                    for (Material material : materials) {
                        material.removeTexture(getImageTexture());
                    }
                    this.getTextureManager().d(getImageTexture());
                    if (getImageTexture().getBitmap() != null) {
                        if (!getImageTexture().getBitmap().isRecycled()) {
                            getImageTexture().getBitmap().recycle();
                        }
                        getImageTexture().setBitmap(null);
                    }
                    Texture texture = new Texture("image", bitmap);
                    setImageTexture(texture);
                    getImageTexture().setWrapType(ATexture.WrapType.CLAMP);
                    for (Material material : materials) {
                        try {
                            material.addTexture(getImageTexture());
                        } catch (Exception e) {
                        }
                    }
                }
            }
            // The flag is cleared and listeners are notified even when no image texture existed,
            // in which case nothing was uploaded.
            imageTextureDirty = false;
            if (loadSourceListener != null) {
                loadSourceListener.updateSourceFinish(source.getType());
            }
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        System.out.println("on touch");
        if (autoRotate) {
            if (isFinger()) {
                if (getControllerByTag(GESTURE_CONTROLLER_TAG) != null) {
                    getControllerByTag(GESTURE_CONTROLLER_TAG).onTouch(event, true);
                }
            } else {
                if (getControllerByTag(GESTURE_CONTROLLER_TAG) != null) {
                    getControllerByTag(GESTURE_CONTROLLER_TAG).onTouch(event, false);
                }
            }
        }


    }

    @Override
    public void onRenderSurfaceSizeChanged(GL10 gl, int width, int height) {
        stopRendering();//先执行stopRendering,再执行super
        // After the surface size changes, setModelDirty is raised so the model is redone for the
        // new size.
        super.onRenderSurfaceSizeChanged(gl, width, height);
        Log.i(TAG, "onRenderSurfaceSizeChanged width:" + width + " height:" + height + "  code:" + gl.hashCode());
        setModelDirty();
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause");
        // The head tracker is paused before the base class pauses.
        if (getControllerByTag(HEAD_TRACKER_CONTROLLER_TAG) != null) {
            getControllerByTag(HEAD_TRACKER_CONTROLLER_TAG).onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        if (getControllerByTag(HEAD_TRACKER_CONTROLLER_TAG) != null) {
            getControllerByTag(HEAD_TRACKER_CONTROLLER_TAG).onResume();
        }
    }

    @Override
    public void resume() {
        Log.i(TAG, "resume");
        surfaceViewRef.get().onResume();
    }

    @Override
    public void pause() {
        Log.i(TAG, "pause");
        surfaceViewRef.get().onPause();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        stopRendering();
        if (getControllerByTag(HEAD_TRACKER_CONTROLLER_TAG) != null) {
            getControllerByTag(HEAD_TRACKER_CONTROLLER_TAG).onDestroy();
        }
    }

    @Override
    public PlayerDelegate getPlayerDelegate() {
        return playerDelegate;
    }

    @Override
    public void removeController(String tag) {

        if (tag == null) {
            return;
        }
        if (controllers.get(tag) == null) {
            return;
        }

        synchronized (controllers) {
            controllers.get(tag).setRenderer(null);
            controllers.remove(tag);
        }
    }

    @Override
    public void addController(String tag, IPanoController controller) {

        if (tag == null) {
            return;
        }

        if (controller == null) {
            return;
        }

        synchronized (controllers) {
            controllers.put(tag, controller);
            controller.setRenderer(this);
        }
    }

    @Override
    public IPanoController getControllerByTag(String tag) {
        IPanoController conroller = null;
        if (tag != null) {
            synchronized (controllers) {
                conroller = controllers.get(tag);
            }
        }
        return conroller;
    }

    @Override
    public void setSourceDirty() {
        holdersReady = true;
    }

    /**
     * Synchronized on this renderer. The work depends on both the new source type and the previous
     * one.
     */
    synchronized protected void handleSourceChange() {
        ISource prevSource = sourceManager.getLastSource();
        ISource source = sourceManager.getCurrentSource();
        switch (source.getType()) {
            case BITMAP:
            case IMAGE: {
                // When going from video to image, the player is destroyed and the video texture is
                // detached and released. A placeholder image texture is decoded from a raw
                // resource if none exists, and the materials are rebuilt around it. The real
                // bitmap comes from updateImageTexture in the same frame.
                if (prevSource != null) {
                    if (prevSource.getType() == ISource.SOURCE_TYPE.VIDEO || prevSource.getType() == ISource.SOURCE_TYPE.LIVE_STREAM) {
                        Log.i("changex","视频切换成图片");

                        if (playerDelegate.getPlayer() != null) {
                            playerDelegate.getPlayer().destroy();
                        }
                        if (getVideoTexture() != null) {
                            for (Material material : materials) {
                                material.removeTexture(getVideoTexture());
                            }
                            this.getTextureManager().d(getVideoTexture());
                        }

                        if (getImageTexture() == null) {
                            try {
                                Bitmap bitmap = BitmapFactory.decodeResource(y.getResources(), R.raw.black);
                                Texture texture = new Texture("image", bitmap);
                                setImageTexture(texture);
                                getImageTexture().setWrapType(ATexture.WrapType.CLAMP);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        if (materials != null) {
                            for (Material material : materials) {
                                removeMaterial(material);
                            }
                        }
                        initMaterials();
                    }
                }
                setImageTextureDirty();
                setModelDirty();
                break;
            }
            case VIDEO:
            case LIVE_STREAM: {
                if (prevSource != null) {
                    // Any previous type other than VIDEO, including LIVE_STREAM, takes the rebuild
                    // path. For example, LIVE_STREAM followed by VIDEO detaches the image texture
                    // and rebuilds the materials before rebinding the player.
                    if (prevSource.getType() != ISource.SOURCE_TYPE.VIDEO) {
                        Log.i("changex","图片切换成视频");
                        if (getImageTexture() != null) {
                            for (Material material : materials) {
                                material.removeTexture(getImageTexture());
                            }
                            this.getTextureManager().d(getImageTexture());
                        }

                        if (materials != null) {
                            for (Material material : materials) {
                                removeMaterial(material);
                            }
                        }
                        initMaterials();
                        updateVideo();
                    } else {
                        updateVideo();
                    }
                } else {
                    updateVideo();
                }
                // Both spheres get the inherited shared material, which is created on first use.
                // The per-sphere materials remain in the array until restoreMaterials reattaches
                // them.
                if (material == null) {
                    material = new Material();
                    material.a(0);
                }
                for (int i = 0; i < sphereGeometries.length; i++) {
                    sphereGeometries[i].setMaterial(material);
                }

                setModelDirty();
                break;
            }
            default:
                break;
        }
    }
    /**
     * Assumes materials has at least as many entries as sphereGeometries, which initMaterials
     * guarantees.
     */
    protected void restoreMaterials() {
        for (int i = 0; i < sphereGeometries.length; i++) {
            sphereGeometries[i].setMaterial(materials[i]);
        }
    }

    /**
     * Acts only for video and live-stream sources. The player is initialised before its surface is
     * read, and the streaming texture is created lazily.
     */
    protected void updateVideo() {
        Log.i("changex","updateVideo");
        ISource source = sourceManager.getCurrentSource();
        if (source.getType() == ISource.SOURCE_TYPE.VIDEO || source.getType() == ISource.SOURCE_TYPE.LIVE_STREAM) {
            playerDelegate.getPlayer().initPlayer();
            Surface surface = playerDelegate.getPlayer().getSurface();
            if (getVideoTexture() == null) {
                StreamingTexture videoTexture = new StreamingTexture("movie", playerDelegate.getPlayer(), this);
                setVideoTexture(videoTexture);
                getVideoTexture().setWrapType(ATexture.WrapType.CLAMP);
            }

            // If the player has no surface of its own, a Surface is wrapped around the texture's
            // SurfaceTexture. If neither exists, setSurface receives null.
            if (surface == null && getVideoTexture().getSurfaceTexture() != null) {
                surface = new Surface(getVideoTexture().getSurfaceTexture());

            }
            playerDelegate.getPlayer().setSurface(surface);
            playerDelegate.getPlayer().setDataSource((String) source.getData());
            if (loadSourceListener != null) {
                loadSourceListener.updateSourceFinish(source.getType());
            }
        }
    }


}
