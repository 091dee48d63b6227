/*
 * Renders a panoramic image, bitmap, video or live-stream source as a texture on the inside of a
 * sphere. The camera's field of view and distance come from a render effect strategy, which
 * defaults to FishEyeStrategy. The constructors register a head-tracker controller and a gesture
 * controller by tag and attach a player. initScene then builds the sphere and its material and
 * gives the player its data source. Setters mostly raise flags (sourceDirty, imageTextureDirty,
 * pendingMaterialRestore) that onRender consumes on its next frame. Animated strategy switches
 * feed field of view, distance and orientation through a listener, and clear offsetDirty to
 * suspend controller input until the animation ends or is cancelled.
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
import org.rajawali3d.materials.textures.h;
import org.rajawali3d.materials.textures.i;
import org.rajawali3d.math.Quaternion;
import org.rajawali3d.primitives.Sphere;
import org.rajawali3d.surface.IRajawaliSurface;

/**
 * Also serves as the IPanoControllable host: controllers attach to it through setRenderer and are
 * looked up by tag on every frame and touch.
 */
public class SphericalRenderer extends PanoramaSideBySideRenderer implements IPanoControllable {
    private static final String TAG = SphericalRenderer.class.getSimpleName();
    private static final String HEAD_TRACKER_TAG = PanoHeadTrackerController.class.getSimpleName();
    private static final String GESTURE_TAG = GestureController.class.getSimpleName();
    private Sphere sphere;
    private Material material;
    /**
     * Keyed by the simple class names in HEAD_TRACKER_TAG and GESTURE_TAG; add, remove and lookup
     * synchronize on this map, and putting an existing tag replaces the old controller without
     * detaching it.
     */
    private Map<String, IPanoController> controllers = new HashMap<>();
    /**
     * Target strategy the view settles on, distinct from the inherited renderEffectStrategy field,
     * which holds the running transition animation.
     */
    private IRenderEffectStrategy renderEffectStrategy2;//默认效果策略 鱼眼

    /**
     * A null source throws before anything is registered, and a null effectStrategy falls back to
     * FishEyeStrategy; playerFactory must be non-null because makePlayer is called on it with this
     * renderer.
     */
    public SphericalRenderer(Context surfaceView, ISource source, IRenderEffectStrategy effectStrategy, IPlayerFactory playerFactory) throws StopRenderException {
        super(surfaceView);
        if (source == null) {
            throw new StopRenderException("unsuporrted source");
        }
        sourceManager.addSource(source);
        renderEffectStrategy2 = effectStrategy == null ? new FishEyeStrategy() : effectStrategy;
        //设置抗锯齿，及surfaceview  抗锯齿会多消耗gpu资源
        setAntiAliasingMode(IRajawaliSurface.ANTI_ALIASING_CONFIG.MULTISAMPLING);
        // Both controllers receive this renderer through addController, so they exist before the
        // scene is initialised.
        addController(HEAD_TRACKER_TAG, new PanoHeadTrackerController(surfaceView));
        addController(GESTURE_TAG, new GestureController(surfaceView));
        ISurfacePlayer player = playerFactory.makePlayer(this);
        playerDelegate.setPlayer(player);
    }

    public SphericalRenderer(Context context, ISource source, IRenderEffectStrategy renderEffectStrategy) throws StopRenderException {
        this(context, source, renderEffectStrategy, new IPlayerFactory.DefaultPlayerFactory());
    }

    public SphericalRenderer(Context surfaceView, ISource source) throws StopRenderException {
        this(surfaceView, source, new FishEyeStrategy(), new IPlayerFactory.DefaultPlayerFactory());
    }

    /**
     * Does not touch the camera directly: it stores the field of view in offsetY and the distance
     * in offsetX, and raises pendingMaterialRestore so applyPendingCamera applies them at the
     * start of the next frame.
     */
    private void configureStrategy() {
        Logger.log(TAG, "onStrategyConfigure");
        offsetY = renderEffectStrategy2.getFov(isSingle());
        offsetX = renderEffectStrategy2.getCameraDistance();
        pendingMaterialRestore = true;
    }

    /**
     * Writes straight to the camera; initScene uses it before the scene is built, when no frame
     * has run yet to consume pending values.
     */
    private void applyCameraSettings() {
        getCurrentCamera().setFieldOfView(renderEffectStrategy2.getFov(isSingle()));
        getCurrentCamera().setZ(renderEffectStrategy2.getCameraDistance());
    }

    @Override
    public void setRenderEffectStrategy(IRenderEffectStrategy strategy) {
        renderEffectStrategy2 = strategy;
        configureStrategy();
        applyStrategyOrientation();
    }

    @Override
    public void setRenderEffectStrategyWithAnimation(IRenderEffectStrategy strategy) {
        // The field is replaced before the null check, so when no previous strategy exists the
        // fallback call below applies the new strategy without animation.
        final IRenderEffectStrategy lastRenderStrategy = renderEffectStrategy2;
        renderEffectStrategy2 = strategy;
        if (lastRenderStrategy != null) {
            // Cancelling a running transition first keeps two animations from writing the camera
            // values on alternate frames.
            if (renderEffectStrategy != null) {
                renderEffectStrategy.cancel();
                renderEffectStrategy = null;
            }
            // Clearing the gesture state keeps a drag offset from being carried into the
            // transition.
            if (getControllerByTag(GESTURE_TAG) != null) {
                getControllerByTag(GESTURE_TAG).reset();
            }
            Quaternion fromQuaternion = holder.getOrientation();
            Quaternion toQuaternion = fromQuaternion;
            // Only in finger mode does the target orientation change; otherwise from and to are
            // the same quaternion, so only field of view and distance animate.
            if (isFinger()) {
                toQuaternion = strategy.changeDefaultOrientation(fromQuaternion);
            }
            // Given the current orientation, field of view and camera Z as start values and the
            // strategy's values as end values; each onTransition step stores them in offsetY,
            // offsetX and the holder, and flags the camera for the next onRender.
            renderEffectStrategy = new EffectStrategy(playerDelegate,
                    holder.getOrientation(), getCurrentCamera().getFieldOfView(),
                    getCurrentCamera().getZ(),
                    toQuaternion,
                    strategy.getFov(isSingle()),
                    strategy.getCameraDistance(),
                    new EffectStrategy.TransitionListener() {
                        @Override
                        public void onTransition(double offsetY, double offsetX, Quaternion quaternion) {
                            SphericalRenderer.this.offsetY = offsetY;
                            SphericalRenderer.this.offsetX = offsetX;
                            SphericalRenderer.this.holder.setOrientation(quaternion);
                            SphericalRenderer.this.pendingMaterialRestore = true;
                        }
                    });
            // offsetDirty is false while the animation runs, so onRender skips the controller
            // updates and onTouchEvent drops touches; end and cancel both restore it so input
            // resumes either way.
            renderEffectStrategy.setAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    SphericalRenderer.this.offsetDirty = false;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    SphericalRenderer.this.offsetDirty = true;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    SphericalRenderer.this.offsetDirty = true;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            renderEffectStrategy.start();
        } else {
            setRenderEffectStrategy(renderEffectStrategy2);
        }
    }

    /**
     * Replaces the holder's orientation with the strategy's default, computed from the current
     * one.
     */
    private void applyStrategyOrientation() {
        holder.setOrientation(renderEffectStrategy2.changeDefaultOrientation(holder.getOrientation()));
    }

    @Override
    public void initScene() {
        Logger.log(TAG, "initScene");
        applyCameraSettings();
        super.initScene();
        createSphere();
        createSourceMaterial();
        applyStrategyOrientation();
        holder.addChild(sphere);
        prepareVideoPlayer();
    }

    @Override
    public void reloadSource() {
        ISource source = sourceManager.getCurrentSource();
        switch (source.getType()) {
            case IMAGE:
            case BITMAP:
                setImageTextureDirty();
                setModelDirty();
                break;
            case VIDEO:
            case LIVE_STREAM:
                updateVideoSource();
                setModelDirty();
                break;
        }
    }

    protected void createSphere() {
        // In the Rajawali Sphere constructor these are the radius and the width and height segment
        // counts, so the mesh is 800 units across the radius with 100 by 50 segments.
        Sphere sphere = new Sphere(800, 100, 50);
        // Mirrors the mesh on X so that the texture, seen from the camera inside the sphere, is
        // not reversed left to right.
        sphere.setScaleX(-1);
        sphere.setTransparent(true);
        this.sphere = sphere;
    }

    /**
     * Reuses an existing texture of the matching kind and loads one only when none is set; a
     * TextureException is printed, and the material is still attached, possibly without a texture.
     */
    protected void createSourceMaterial() {
        // Load a texture and apply it to our sphere
        ISource source = sourceManager.getCurrentSource();
        Sphere targetMesh = sphere;
        Material material = new Material();
        try {
            if (source.getType() == ISource.SOURCE_TYPE.IMAGE || source.getType() == ISource.SOURCE_TYPE.BITMAP) {
                if (getImageTexture() == null)
                    loadSourceTexture();
                material.addTexture(getImageTexture());
            } else {
                if (getMovieTexture() == null)
                    loadSourceTexture();
                material.addTexture(getMovieTexture());
            }
        } catch (ATexture.TextureException exception) {
            exception.printStackTrace();
        }
        material.a(0);
        targetMesh.setMaterial(material);
        // Kept in a field so that onSourceChanged and updateImageTexture can later remove textures
        // from, or add them to, this material.
        this.material = material;
    }

    @Override
    public void setFinger(boolean f) {
        super.setFinger(f);
    }

    @Override
    public void setSingle(boolean single) {
        super.setSingle(single);
    }

    @Override
    public boolean isSingle() {
        return super.isSingle();
    }

    /**
     * Only video and live sources reach the player here, and their data must be a String because
     * of the cast below.
     */
    private void prepareVideoPlayer() {
        ISource source = sourceManager.getCurrentSource();
        if (source.getType() == ISource.SOURCE_TYPE.VIDEO || source.getType() == ISource.SOURCE_TYPE.LIVE_STREAM) {
            //如果此时正在播放，且不是usb流，要先停止播放
            if (playerDelegate.isPlaying() && !source.getData().toString().toLowerCase().startsWith("usb://")) {
                playerDelegate.stop();
            }
            playerDelegate.getPlayer().setDataSource((String) sourceManager.getCurrentSource().getData());
        }
    }

    /**
     * IMAGE resolves its bitmap through ImageSource and BITMAP takes the data object as the
     * bitmap; an unrecognised type throws StopRenderException, which is caught and printed here,
     * leaving both textures unchanged.
     */
    protected void loadSourceTexture() {
        try {
            // Load a texture and apply it to our sphere
            ISource source = sourceManager.getCurrentSource();
            switch (source.getType()) {
                case IMAGE:
                    Bitmap bitmap = ((ImageSource) source).getBitmapByUrl(y);
                    setImageTexture(new i("image", bitmap));
                    break;
                case BITMAP:
                    Bitmap bp = (Bitmap) source.getData();
                    setImageTexture(new i("image", bp));
                    break;
                case VIDEO:
                case LIVE_STREAM:
                    setMovieTexture(new h("movie", playerDelegate.getPlayer(), this));
                    break;
                default:
                    throw new StopRenderException("unknown source type!");
            }
        } catch (StopRenderException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onRender(long elapsedTime, double deltaTime) {
        //apply camera distance and fov set by effect strategy
        applyPendingCamera();
        //处理源切换
        handlePendingSourceChange();
        //更新图片纹理
        updateImageTexture();
        onBeforeDraw();
        // Controllers only run outside a transition: without finger mode the gesture offset is
        // cleared and the head tracker drives the view; in finger mode the head tracker is reset
        // instead.
        if (offsetDirty) {
            if (!isFinger()) {
                if (getControllerByTag(GESTURE_TAG) != null)
                    getControllerByTag(GESTURE_TAG).reset();
                if (getControllerByTag(HEAD_TRACKER_TAG) != null)
                    getControllerByTag(HEAD_TRACKER_TAG).update();
            } else {
                if (getControllerByTag(HEAD_TRACKER_TAG) != null) {
                    getControllerByTag(HEAD_TRACKER_TAG).reset();
                }
            }
        }
        // Runs only while the player is playing, and then requires a movie texture to be set.
        if (playerDelegate != null && playerDelegate.isPlaying()) {
            getMovieTexture().g();
        }
        super.onRender(elapsedTime, deltaTime);
    }

    /**
     * The flag is cleared only after onSourceChanged returns, so an exception there leaves it set
     * and the switch is retried on the next frame.
     */
    private void handlePendingSourceChange() {
        if (sourceDirty) {
            onSourceChanged();
            sourceDirty = false;
        }
    }

    /**
     * offsetX goes to camera Z and offsetY to field of view, matching how configureStrategy and
     * the transition listener store them.
     */
    private void applyPendingCamera() {
        if (pendingMaterialRestore) {
            getCurrentCamera().setZ(offsetX);
            getCurrentCamera().setFieldOfView(offsetY);
            pendingMaterialRestore = false;
        }
    }

    private void onBeforeDraw() {

    }

    /**
     * Updates the image texture when the current image source is marked dirty.
     */
    private void updateImageTexture() {
        // Runs only for a dirty image or bitmap source whose data is non-empty; when no texture
        // exists yet, nothing is built, but the flag is still cleared and the listener is still
        // told the update finished.
        ISource source = sourceManager.getCurrentSource();
        if (imageTextureDirty &&
                (source.getType() == ISource.SOURCE_TYPE.IMAGE || source.getType() == ISource.SOURCE_TYPE.BITMAP)
                && !source.getData().equals("")) {
            Bitmap bitmap = ((ImageSource) source).getBitmapByUrl(y);
            if (getImageTexture() != null) {
                //尺寸相同 直接更新data 尺寸不同重新new
                if (bitmap.getWidth() == getImageTexture().k() && bitmap.getHeight() == getImageTexture().l()) {
                    Bitmap lastBitmap = getImageTexture().f();
                    getImageTexture().a(bitmap);
                    try {
                        getImageTexture().c();
                    } catch (ATexture.TextureException exception) {
                        exception.printStackTrace();
                    }
                    //回收前一张bitmap 需判断是否相同及是否已回收
                    if (lastBitmap != null) {
                        Log.i("", "lastBitmap.w:" + lastBitmap.getWidth() + " lastBitmap.h:" + lastBitmap.getHeight());
                        // The previous bitmap is recycled only when it is a different object that
                        // is not already recycled, so passing the same bitmap again does not
                        // recycle it.
                        if (!bitmap.equals(lastBitmap) && !lastBitmap.isRecycled()) {
                            Log.i("changex", "updateImageTexture recycle");
                            lastBitmap.recycle();
                        }
                    }
                } else {
                    // A texture of a different size is detached from the material and texture
                    // manager, its bitmap is recycled and cleared, and a new texture built from
                    // the new bitmap is added in its place.
                    material.removeTexture(getImageTexture());
                    getTextureManager().d(getImageTexture());
                    //删除的时候移除纹理里的bitmap 和资源本身
                    if (getImageTexture().f() != null) {
                        if (!getImageTexture().f().isRecycled()) {
                            getImageTexture().f().recycle();
                        }
                        getImageTexture().a((Bitmap) null);
                    }
                    setImageTexture(new i("image", bitmap));
                    try {
                        material.addTexture(getImageTexture());
                    } catch (Exception e) {
                    }
                }
            }
            imageTextureDirty = false;
            if (loadSourceListener != null) {
                loadSourceListener.updateSourceFinish(source.getType());
            }
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        System.out.println("on touch");
        if (offsetDirty) {
            if (isFinger()) {
                if (getControllerByTag(GESTURE_TAG) != null)
                    getControllerByTag(GESTURE_TAG).onTouch(event, true);
            } else {
                if (getControllerByTag(GESTURE_TAG) != null)
                    getControllerByTag(GESTURE_TAG).onTouch(event, false);
            }
        }
    }

    @Override
    public void onRenderSurfaceSizeChanged(GL10 gl, int width, int height) {
        // Rendering stops before the base class handles the new size, and the model is marked
        // dirty afterwards so the next frame rebuilds for the new dimensions.
        stopRendering();
        super.onRenderSurfaceSizeChanged(gl, width, height);
        Log.i(TAG, "onRenderSurfaceSizeChanged width:" + width + " height:" + height + "  code:" + gl.hashCode());
        setModelDirty();
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause");
        // The head tracker pauses before the base class pauses.
        if (getControllerByTag(HEAD_TRACKER_TAG) != null) {
            getControllerByTag(HEAD_TRACKER_TAG).onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        if (getControllerByTag(HEAD_TRACKER_TAG) != null) {
            getControllerByTag(HEAD_TRACKER_TAG).onResume();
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
        // Stop the render thread.
        stopRendering();
        if (getControllerByTag(HEAD_TRACKER_TAG) != null) {
            getControllerByTag(HEAD_TRACKER_TAG).onDestroy();
        }
    }

    @Override
    public PlayerDelegate getPlayerDelegate() {
        return playerDelegate;
    }

    @Override
    public void removeController(String tag) {
        if (tag != null && controllers.get(tag) != null) {
            synchronized (controllers) {
                controllers.get(tag).setRenderer(null);
                controllers.remove(tag);
            }
        }
    }

    @Override
    public void addController(String tag, IPanoController controller) {
        if (tag != null && controller != null) {
            synchronized (controllers) {
                controllers.put(tag, controller);
                controller.setRenderer(this);
            }
        }
    }

    @Override
    public IPanoController getControllerByTag(String tag) {
        if (tag != null) {
            synchronized (controllers) {
                return controllers.get(tag);
            }
        }
        return null;
    }

    @Override
    public boolean isFinger() {
        return super.isFinger();
    }

    @Override
    public void setSourceDirty() {
        sourceDirty = true;
    }

    /**
     * Compares the previous source with the current one to decide whether to rebuild the material
     * or only refresh the existing texture or player.
     */
    protected synchronized void onSourceChanged() {
        final ISource lastSource = sourceManager.getLastSource();
        ISource currentSource = sourceManager.getCurrentSource();
        // Load a texture and apply it to our sphere
        switch (currentSource.getType()) {
            case IMAGE://能切换非视频源 或者视频源切换回图片 分别处理
            case BITMAP:
                // When coming from video, the player and movie texture are torn down, and a black
                // bitmap from R.raw.black is set as a placeholder image texture if none exists;
                // createSourceMaterial then attaches it instead of loading, and the real bitmap
                // replaces it when updateImageTexture handles the dirty flag.
                if (lastSource != null && (lastSource.getType() == ISource.SOURCE_TYPE.VIDEO || lastSource.getType() == ISource.SOURCE_TYPE.LIVE_STREAM)) {
                    Log.i("changex", "视频切换成图片");
                    if (playerDelegate.getPlayer() != null)
                        playerDelegate.getPlayer().destroy();
                    if (getMovieTexture() != null) {
                        material.removeTexture(getMovieTexture());
                        getTextureManager().d(getMovieTexture());
                    }
                    if (getImageTexture() == null) {
                        try {
                            //增加默认黑色纹理
                            Bitmap bitmap = BitmapFactory.decodeResource(y.getResources(), R.raw.black);
                            setImageTexture(new i("image", bitmap));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (material != null) {
                        removeMaterial(material);
                    }
                    createSourceMaterial();
                }
                setImageTextureDirty();
                setModelDirty();
                break;
            case VIDEO:
            case LIVE_STREAM:
                // Any previous source that is not VIDEO rebuilds the material here, which creates
                // a movie texture through createSourceMaterial before updateVideoSource wires the
                // player; a previous VIDEO source only gets its player updated.
                if (lastSource != null && lastSource.getType() != ISource.SOURCE_TYPE.VIDEO) {
                    Log.i("changex", "图片切换成视频");
                    if (getImageTexture() != null) {
                        material.removeTexture(getImageTexture());
                        getTextureManager().d(getImageTexture());
                    }
                    if (material != null) {
                        removeMaterial(material);
                    }
                    createSourceMaterial();
                    updateVideoSource();
                } else {
                    updateVideoSource();
                }
                setModelDirty();
                break;
        }
    }

    /**
     * Prefers the player's own surface and creates one from the movie texture only when the player
     * has none; the surface is set before the data source, and the listener is notified
     * afterwards.
     */
    protected void updateVideoSource() {
        Log.i("changex", "updateVideo");
        ISource source = sourceManager.getCurrentSource();
        if (source.getType() == ISource.SOURCE_TYPE.VIDEO || source.getType() == ISource.SOURCE_TYPE.LIVE_STREAM) {
            playerDelegate.getPlayer().initPlayer();
            Surface targetSurface = playerDelegate.getPlayer().getSurface();
            if (getMovieTexture() == null) {
                setMovieTexture(new h("movie", playerDelegate.getPlayer(), this));
            }
            //播放器没有surface时 使用视频纹理创建surface
            if (targetSurface == null && getMovieTexture().f() != null) {
                targetSurface = new Surface(getMovieTexture().f());
            }
            playerDelegate.getPlayer().setSurface(targetSurface);
            playerDelegate.getPlayer().setDataSource((String) source.getData());
            if (loadSourceListener != null) {
                loadSourceListener.updateSourceFinish(source.getType());
            }
        }
    }
}
