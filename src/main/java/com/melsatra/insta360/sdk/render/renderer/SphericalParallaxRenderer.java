/*
 * Renders a panorama as a left and a right view: each eye holder gets a fish-eye sphere textured
 * from the current source, plus two logo planes. Each sphere also gets its own shader material.
 * Bitmap and image sources feed the auxiliary texture, while video and live streams reach a
 * streaming texture through the player's surface. Most setters only raise flags such as
 * holdersDirty, holdersReady, modelDirty, imageTextureDirty or textureUpdated, and onRender
 * applies them in a fixed order before drawing. An effect strategy sets camera field of view,
 * distance and default orientation, either at once or through an animated transition, and
 * tag-keyed controllers drive head tracking and touch.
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
import com.melsatra.insta360.sdk.render.ext3d.geometry.FishEyeSphere;
import com.melsatra.insta360.sdk.render.ext3d.shaders.FloatUniformShader;
import com.melsatra.insta360.sdk.render.player.IPlayerFactory;
import com.melsatra.insta360.sdk.render.player.PlayerDelegate;
import com.melsatra.insta360.sdk.render.renderer.strategy.EffectStrategy;
import com.melsatra.insta360.sdk.render.renderer.strategy.FishEyeStrategy;
import com.melsatra.insta360.sdk.render.renderer.strategy.IRenderEffectStrategy;
import com.melsatra.insta360.sdk.render.source.ISource;
import com.melsatra.insta360.sdk.render.source.ISource.SOURCE_TYPE;
import com.melsatra.insta360.sdk.render.source.ImageSource;
import com.melsatra.insta360.sdk.render.util.Logger;
import com.melsatra.insta360.sdk.render.vo.LensVO;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.shaders.VertexShader;
import org.rajawali3d.materials.textures.ATexture;
import org.rajawali3d.materials.textures.ISurfacePlayer;
import org.rajawali3d.materials.textures.StreamingTexture;
import org.rajawali3d.materials.textures.Texture;
import org.rajawali3d.math.Quaternion;
import org.rajawali3d.primitives.Plane;
import org.rajawali3d.surface.IRajawaliSurface;

/**
 * 3D 渲染
 */
public class SphericalParallaxRenderer extends PanoramaDoubleSideRenderer implements IPanoControllable {

    private static final String logTag = SphericalParallaxRenderer.class.getSimpleName();
    private static final String headTrackerControllerTag = PanoHeadTrackerController.class.getSimpleName();
    private static final String gestureControllerTag = GestureController.class.getSimpleName();
    /**
     * One controller per tag; putting an existing tag again replaces the entry. Every access in
     * add, remove and get synchronizes on this map.
     */
    private Map<String, IPanoController> controllers = new HashMap<>();

    private IRenderEffectStrategy strategy;

    private FishEyeSphere[] spheres;
    private Material[] sphereMaterials;

    /**
     * Does not touch the camera directly: the field of view goes into endOffset and the camera
     * distance into startOffset. Raising holdersDirty lets applyPendingCamera copy both values on
     * the next frame.
     */
    private void configureStrategy() {
        Logger.log(logTag, "onStrategyConfigure");
        this.endOffset = strategy.getFov(isSingle());
        this.startOffset = strategy.getCameraDistance();
        this.holdersDirty = true;
    }

    /**
     * Uses FishEyeStrategy as the default effect strategy.
     */
    public SphericalParallaxRenderer(Context context, ISource source) throws StopRenderException {
        this(context, source, new FishEyeStrategy());
    }

    /**
     * Uses the default player factory.
     */
    public SphericalParallaxRenderer(Context context, ISource source, IRenderEffectStrategy strategy) throws StopRenderException {
        this(context, source, strategy, new IPlayerFactory.DefaultPlayerFactory());
    }

    /**
     * A null source aborts construction with StopRenderException before anything is registered. A
     * null strategy falls back to FishEyeStrategy. Both controllers are linked to this renderer
     * through addController, and the player is made by the factory for this renderer and handed to
     * the delegate.
     */
    public SphericalParallaxRenderer(Context context, ISource source, IRenderEffectStrategy strategy,
                                     IPlayerFactory playerFactory) throws StopRenderException {
        super(context);
        if (source == null) {
            throw new StopRenderException("unsuporrted source");
        }

        sourceManager.addSource(source);

        this.strategy = strategy == null ? new FishEyeStrategy() : strategy;

        setAntiAliasingMode(IRajawaliSurface.ANTI_ALIASING_CONFIG.MULTISAMPLING);


        //加头追控制
        this.addController(headTrackerControllerTag, new PanoHeadTrackerController(context));
        //加手指操控控制
        this.addController(gestureControllerTag, new GestureController(context));

        ISurfacePlayer player = playerFactory.makePlayer(this);
        playerDelegate.setPlayer(player);

    }


    /**
     * Sets the camera immediately rather than through the pending flags, because initScene needs
     * the values before super.initScene runs.
     */
    private void applyCamera() {
        getCurrentCamera().setFieldOfView(strategy.getFov(isSingle()));
        getCurrentCamera().setZ(strategy.getCameraDistance());
    }

    /**
     * Switches without animation. The camera changes on the next frame through configureStrategy's
     * flags, while both holders are reoriented right away, so the holders must already exist.
     */
    @Override
    public void setRenderEffectStrategy(IRenderEffectStrategy strategy) {
        this.strategy = strategy;
        configureStrategy();
        applyOrientation();
    }

    /**
     * With no previous strategy this falls back to the immediate switch. Otherwise any running
     * transition is cancelled and gesture offsets are cleared. A new EffectStrategy then animates
     * from the holder's current orientation and the camera's current field of view and Z to the
     * new strategy's values.
     */
    @Override
    public void setRenderEffectStrategyWithAnimation(IRenderEffectStrategy strategy) {
        IRenderEffectStrategy prev = this.strategy;
        this.strategy = strategy;

        if (prev != null) {
            if (effectStrategy != null) {
                effectStrategy.cancel();
                effectStrategy = null;
            }

            //清除手指方向数值
            if (getControllerByTag(gestureControllerTag) != null) {
                getControllerByTag(gestureControllerTag).reset();
            }

            Quaternion current = holders[0].getOrientation();
            // The target orientation stays the current one unless finger mode is on, in which case
            // the strategy's default orientation is used.
            if (isFinger()) {
                current = strategy.changeDefaultOrientation(current);
            }

            effectStrategy = new EffectStrategy(
                    playerDelegate,
                    holders[0].getOrientation(),
                    getCurrentCamera().getFieldOfView(),
                    getCurrentCamera().getZ(),
                    current,
                    strategy.getFov(isSingle()),
                    strategy.getCameraDistance(),
                    new EffectStrategy.TransitionListener() {
                        // Each animation step writes the new field of view to endOffset and the
                        // distance to startOffset, and gives both holders the same orientation.
                        // holdersDirty makes the next frame apply the camera values.
                        @Override
                        public void onTransition(double fov, double fovOffset, Quaternion orientation) {
                            endOffset = fov;
                            startOffset = fovOffset;
                            holders[0].setOrientation(orientation);
                            holders[1].setOrientation(orientation);
                            holdersDirty = true;
                        }
                    }
            );

            // autoRotate is false while the transition runs, so onRender skips controller updates
            // and onTouchEvent ignores touches. Both end and cancel turn it back on.
            effectStrategy.setAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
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
            setRenderEffectStrategy(this.strategy);
        }
    }

    /**
     * Each holder is transformed from its own current orientation, so the two eyes stay apart if
     * they already differ.
     */
    private void applyOrientation() {
        holders[0].setOrientation(strategy.changeDefaultOrientation(holders[0].getOrientation()));
        holders[1].setOrientation(strategy.changeDefaultOrientation(holders[1].getOrientation()));
    }


    /**
     * Spheres must exist before createMaterials, which iterates over them and assigns materials.
     * The camera is set before the superclass scene setup, and the orientation after it.
     */
    @Override
    public void initScene() {
        Logger.log(logTag, "initScene");
        applyCamera();

        super.initScene();

        createSpheres();
        createMaterials();

        applyOrientation();

        setVideoSource();
    }

    private void setVideoSource() {
        ISource source = sourceManager.getCurrentSource();

        if (source.getType() == SOURCE_TYPE.VIDEO || source.getType() == SOURCE_TYPE.LIVE_STREAM) {
            if (playerDelegate.isPlaying()) {
                if (!source.getData().toString().toLowerCase().startsWith("usb://")) {
                    playerDelegate.stop();
                }
            }
            playerDelegate.getPlayer().setDataSource((String) sourceManager.getCurrentSource().getData());
        }

    }

    /**
     * Builds the texture for the current source: bitmap and image sources go to the auxiliary
     * texture and video sources to a streaming texture wrapping the player, all with CLAMP
     * wrapping. An unknown type throws StopRenderException, which is caught here and printed, so
     * existing textures are left as they were.
     */
    protected void loadSourceTexture() {
        try {
            ISource content = sourceManager.getCurrentSource();
            switch (content.getType()) {
                case BITMAP: {
                    Bitmap bitmap = (Bitmap) content.getData();
                    setAuxTexture(new Texture("image", bitmap));
                    getAuxTexture().setWrapType(ATexture.WrapType.CLAMP);
                }

                break;
                case IMAGE: {
                    ImageSource imageContent = (ImageSource) content;
                    Bitmap bitmap = imageContent.getBitmapByUrl(y);
                    setAuxTexture(new Texture("image", bitmap));
                    getAuxTexture().setWrapType(ATexture.WrapType.CLAMP);
                }

                break;
                case VIDEO:
                case LIVE_STREAM: {
                    setTexture(new StreamingTexture("movie", playerDelegate.getPlayer(), this));
                    getTexture().setWrapType(ATexture.WrapType.CLAMP);
                }
                break;
                default:
                    throw new StopRenderException("unknown source type!");
            }
        } catch (StopRenderException e) {
            e.printStackTrace();
        }
    }

    /**
     * Image sources are only marked dirty and handled on a later frame. Video sources reinitialize
     * the player immediately. Any other type does nothing.
     */
    @Override
    public void reloadSource() {
        ISource content = sourceManager.getCurrentSource();
        switch (content.getType()) {
            case BITMAP:
            case IMAGE:
                setImageTextureDirty();
                setModelDirty();
                break;
            case VIDEO:
            case LIVE_STREAM:
                initVideoPlayer();
                setModelDirty();
                break;
        }
    }

    /**
     * Square plane of width by width with 4 by 4 segments. It is double-sided and transparent, so
     * it shows from either side, and it is rotated about Y before being placed at x, y, z.
     */
    private Plane createPlane(float width, float x, float y, float z, Material planeMaterial, float rotateY) {

        Plane plane = new Plane(width, width, 4, 4);

        plane.setDoubleSided(true);
        plane.setRotY(rotateY);
        plane.setX(x);
        plane.setY(y);
        plane.setZ(z);
        plane.setTransparent(true);


        plane.setMaterial(planeMaterial);

        return plane;
    }

    /**
     * The left sphere uses lens 0 and the right sphere lens 1 of the current source's texture
     * data. Each eye also gets two logo planes at x equal to minus and plus sphereSize, y 15 and z
     * 165, turned by -90 and 90. All four logo planes share one material.
     */
    protected void createSpheres() {
        spheres = new FishEyeSphere[2];

        FishEyeSphere sphereLEFT = new FishEyeSphere(
                sphereSize,
                100,
                50,
                sourceManager.getCurrentSource().getTextureVO().getLens(0),
                true
        );
        sphereLEFT.setTransparent(true);
        spheres[0] = sphereLEFT;
        eyeHolders[0].addChild(spheres[0]);

        //logo
        Texture logoTexture = new Texture("image", R.raw.logo2);
        Material logoMaterial = new Material();
        logoMaterial.setColor(0);

        // A failure to attach the logo texture is swallowed, and the planes are still added with
        // the untextured, color-0 material.
        try {
            logoMaterial.addTexture(logoTexture);
        } catch (Exception e) {

        }
        eyeHolders[0].addChild(createPlane(440, -sphereSize, 15, 165, logoMaterial, -90));
        eyeHolders[0].addChild(createPlane(440, sphereSize, 15, 165, logoMaterial, 90));


        FishEyeSphere sphereRIGHT = new FishEyeSphere(
                sphereSize,
                100,
                50,
                sourceManager.getCurrentSource().getTextureVO().getLens(1),
                true
        );
        sphereRIGHT.setTransparent(true);
        spheres[1] = sphereRIGHT;
        eyeHolders[1].addChild(spheres[1]);

        eyeHolders[1].addChild(createPlane(440, -sphereSize, 15, 165, logoMaterial, -90));
        eyeHolders[1].addChild(createPlane(440, sphereSize, 15, 165, logoMaterial, 90));


    }

    /**
     * Creates one material per sphere and keeps them in sphereMaterials, so later texture swaps
     * and applySphereMaterials can reach every material. The fragment shader depends on the source
     * type, and the texture is loaded lazily when missing.
     */
    protected void createMaterials() {
        ISource content = sourceManager.getCurrentSource();

        sphereMaterials = new Material[spheres.length];
        for (int i = 0; i < spheres.length; i++) {
            FishEyeSphere sphere = spheres[i];
            // The modulo lets a one-lens source serve both eyes: with lensCount 1, sphere 1 uses
            // lens 1 % 1 = 0.
            LensVO lens = content.getTextureVO().getLens(i % content.getTextureVO().getLensCount());

            VertexShader vs = new VertexShader(R.raw.simple_vertex_shader);

            FloatUniformShader fs;

            if (content.getType() == SOURCE_TYPE.IMAGE || content.getType()
                    == ISource.SOURCE_TYPE.BITMAP) {
                fs = new FloatUniformShader(R.raw.stitch_3d_image_fragment_shader);
            } else {
                fs = new FloatUniformShader(R.raw.stitch_3d_video_fragment_shader);
                Log.i("TAG", "kokia");
            }
            vs.a(false);
            fs.a(false);
            Log.i("fa", "lens" + lens.toString());

            // Shifts the used angle by 180: a horizontalAngleUsed of 210 gives a uBlendAngle of
            // 30.
            fs.setUniform("uBlendAngle", lens.horizontalAngleUsed - 180);
            // 1.0 marks the left sphere at index 0 and 0.0 the right one.
            fs.setUniform("isLeft", i == 0 ? 1.0F : 0.0F);


            Material sphereMaterial = new Material(vs, fs);

            try {
                if (content.getType()
                        == ISource.SOURCE_TYPE.IMAGE || content.getType()
                        == ISource.SOURCE_TYPE.BITMAP) {

                    if (getAuxTexture() == null) {
                        loadSourceTexture();
                    }
                    sphereMaterial.addTexture(getAuxTexture());
                } else {
                    if (getTexture() == null) {
                        loadSourceTexture();
                    }
                    sphereMaterial.addTexture(getTexture());
                }
            } catch (ATexture.TextureException e) {
                e.printStackTrace();
            }
            Log.i("TAG", "init material");
            sphereMaterial.a(0.0F);

            sphere.setMaterial(sphereMaterial);

            sphereMaterials[i] = sphereMaterial;
        }

    }

    /**
     * Pending work runs in a fixed order each frame: camera values, source change, image texture,
     * lens update, then material reassignment. Controllers are updated next, then the streaming
     * texture, and the superclass draws last.
     */
    @Override
    public void onRender(long elapsedTime, double deltaTime) {
        applyPendingCamera();

        flushPendingSource();

        updateImageTexture();
        updateLensesIfDirty();

        flushPendingMaterials();

        // Controllers are driven only while no transition animation runs. Outside finger mode,
        // gesture offsets are cleared and the head tracker advances. In finger mode the head
        // tracker is reset instead.
        if (autoRotate) {
            if (!isFinger()) {
                //清除手指方向数值
                if (getControllerByTag(gestureControllerTag) != null) {
                    getControllerByTag(gestureControllerTag).reset();
                }
                if (getControllerByTag(headTrackerControllerTag) != null) {
                    getControllerByTag(headTrackerControllerTag).update();
                }
            } else {
                if (getControllerByTag(headTrackerControllerTag) != null) {
                    getControllerByTag(headTrackerControllerTag).reset();
                }
            }
        }

        // The streaming texture call is made only while the player is playing and a texture
        // exists.
        if (playerDelegate != null && playerDelegate.isPlaying() && getTexture() != null) {
            getTexture().g();
        }

        super.onRender(elapsedTime, deltaTime);
    }

    /**
     * The flag is cleared only after the materials are reassigned, so a raised flag is handled
     * exactly once on the next frame.
     */
    private void flushPendingMaterials() {
        if (textureUpdated) {
            applySphereMaterials();
            textureUpdated = false;
        }
    }

    /**
     * holdersReady is raised by setSourceDirty, so a source change is processed once on the frame
     * after it is requested.
     */
    private void flushPendingSource() {
        if (holdersReady) {
            onSourceChanged();
            holdersReady = false;
        }
    }

    /**
     * startOffset carries the camera Z and endOffset the field of view, matching configureStrategy
     * and the transition listener.
     */
    private void applyPendingCamera() {
        if (holdersDirty) {
            getCurrentCamera().setZ(startOffset);
            getCurrentCamera().setFieldOfView(endOffset);
            holdersDirty = false;
        }
    }

    /**
     * Needs texture data on the source. Without it, modelDirty stays raised and the update is
     * retried every frame. After the update the listener is told that offsets are finished.
     */
    private void updateLensesIfDirty() {
        ISource content = sourceManager.getCurrentSource();

        if (modelDirty && content.getTextureVO() != null) {
            for (int i = 0; i < spheres.length; i++) {
                spheres[i].updateLens(
                        content.getTextureVO().getLens(i)
                );
            }

            modelDirty = false;

            if (loadSourceListener != null) {
                loadSourceListener.updateOffsetFinish(content.getType());
            }
        }
    }

    /**
     * Only image and bitmap sources whose data is not equal to "" are handled. When an auxiliary
     * texture exists, the new bitmap either replaces the whole texture or is swapped into it in
     * place. The flag is cleared and the listener notified even when no auxiliary texture exists,
     * in which case nothing changes.
     */
    private void updateImageTexture() {
        ISource content = sourceManager.getCurrentSource();

        if (imageTextureDirty) {
            if (content.getType() == SOURCE_TYPE.IMAGE || content.getType()
                    == ISource.SOURCE_TYPE.BITMAP) {
                if (!content.getData().equals("")) {

                    ImageSource imageContent = (ImageSource) content;
                    Bitmap bitmap = imageContent.getBitmapByUrl(y);
                    if (getAuxTexture() != null) {
                        // The texture is rebuilt when the new bitmap's width or height does not
                        // match the two values read from the current texture; otherwise its bitmap
                        // is swapped in place.
                        if (bitmap.getWidth() != getAuxTexture().k()
                                || bitmap.getHeight() != getAuxTexture().l()) {

                            // 首先不再关联
                            for (Material item : sphereMaterials) {
                                item.removeTexture(getAuxTexture());
                            }

                            getTextureManager().d(getAuxTexture());

                            if (getAuxTexture().f() != null) {
                                if (!getAuxTexture().f().isRecycled()) {
                                    getAuxTexture().f().recycle();
                                }
                                getAuxTexture().setBitmap((Bitmap) null);
                            }


                            setAuxTexture(new Texture("image", bitmap));
                            getAuxTexture().setWrapType(ATexture.WrapType.CLAMP);

                            for (Material item : sphereMaterials) {
                                try {
                                    item.addTexture(getAuxTexture());
                                } catch (Exception exce) {
                                }
                            }


                        } else {
                            // The old bitmap is kept so it can be recycled after the new one is in
                            // place. It is skipped when it is the same object as the new bitmap.
                            Bitmap lastBitmap = getAuxTexture().f();

                            getAuxTexture().setBitmap(bitmap);

                            try {
                                getAuxTexture().c();
                            } catch (ATexture.TextureException e) {
                                e.printStackTrace();
                            }

                            if (lastBitmap != null) {
                                Log.i("", "lastBitmap.w:" + lastBitmap.getWidth() + " lastBitmap" +
                                        ".h:" + lastBitmap.getHeight());
                                if (!bitmap.equals(lastBitmap)) {
                                    if (!lastBitmap.isRecycled()) {
                                        Log.i("changex", "updateImageTexture recycle");
                                        lastBitmap.recycle();
                                    }
                                }

                            }
                        }
                    }
                    imageTextureDirty = false;
                    if (loadSourceListener != null) {
                        loadSourceListener.updateSourceFinish(content.getType());
                    }
                }
            }
        }

    }

    /**
     * Runs under the instance lock. Switching from video to image destroys the player and detaches
     * and releases the streaming texture. It makes sure an auxiliary texture exists and rebuilds
     * the materials with the image shader. Either way the image and the model are then marked
     * dirty.
     */
    protected synchronized void onSourceChanged() {
        ISource lastSource = sourceManager.getLastSource();
        ISource currentSource = sourceManager.getCurrentSource();
        switch (currentSource.getType()) {
            case IMAGE:
            case BITMAP:
                if (lastSource != null && (lastSource.getType() == ISource.SOURCE_TYPE.VIDEO
                        || lastSource.getType() == ISource.SOURCE_TYPE.LIVE_STREAM)) {
                    Log.i("changex", "视频切换成图片");

                    if (playerDelegate.getPlayer() != null) {
                        playerDelegate.getPlayer().destroy();
                    }
                    // 首先不再关联
                    if (getTexture() != null) {
                        for (Material item : sphereMaterials) {
                            item.removeTexture(getTexture());

                        }
                        getTextureManager().d(getTexture());
                    }
                    if (getAuxTexture() == null) {
                        try {
                            // A black placeholder is loaded when no image texture exists, so the
                            // rebuilt materials have a texture to attach before the real image
                            // arrives.
                            Bitmap blackbitmap = BitmapFactory.decodeResource(y
                                    .getResources(), R.raw.black);
                            setAuxTexture(new Texture("image", blackbitmap));
                            getAuxTexture().setWrapType(ATexture.WrapType.CLAMP);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (sphereMaterials != null) {
                        for (Material item : sphereMaterials) {
                            removeMaterial(item);
                        }
                    }
                    createMaterials();
                }
                setImageTextureDirty();
                setModelDirty();
                break;
            case VIDEO:
            case LIVE_STREAM:
                // Any previous type other than VIDEO, including LIVE_STREAM, takes the rebuild
                // path: the image texture is detached and released, and the materials are
                // recreated with the video shader. The player is then initialized.
                if (lastSource != null && lastSource.getType() != ISource.SOURCE_TYPE.VIDEO) {
                    Log.i("changex", "图片切换成视频");
                    // 首先不再关联
                    if (getAuxTexture() != null) {
                        for (Material item : sphereMaterials) {
                            item.removeTexture(getAuxTexture());
                        }
                        getTextureManager().d(getAuxTexture());
                    }

                    if (sphereMaterials != null) {
                        for (Material item : sphereMaterials) {
                            removeMaterial(item);
                        }
                    }

                    createMaterials();

                    initVideoPlayer();
                } else {
                    initVideoPlayer();
                }
                // Both spheres get a plain color-0 material, shared and created once. The shader
                // materials return through applySphereMaterials when textureUpdated is raised.
                if (material == null) {
                    material = new Material();
                    material.setColor(0);
                }
                for (int i = 0; i < spheres.length; i++) {
                    spheres[i].setMaterial(material);
                }
                setModelDirty();
                break;
        }
    }

    /**
     * Index i of sphereMaterials belongs to sphere i, because createMaterials sizes the array from
     * spheres.
     */
    protected void applySphereMaterials() {
        for (int i = 0; i < spheres.length; i++) {
            spheres[i].setMaterial(this.sphereMaterials[i]);
        }
    }

    /**
     * Does nothing for image sources. The player's own surface is preferred. If it has none, a
     * Surface is built from the streaming texture's object, which is created first if missing. The
     * surface and the data source are then given to the player and the listener is notified.
     */
    protected void initVideoPlayer() {
        Log.i("changex", "updateVideo");
        ISource content = sourceManager.getCurrentSource();

        if (content.getType() == SOURCE_TYPE.VIDEO || content.getType() == SOURCE_TYPE.LIVE_STREAM) {
            playerDelegate.getPlayer().initPlayer();

            Surface surface = playerDelegate.getPlayer().getSurface();

            if (getTexture() == null) {
                setTexture(new StreamingTexture("movie", playerDelegate.getPlayer(), this));
                getTexture().setWrapType(ATexture.WrapType.CLAMP);
            }

            if (surface == null && getTexture().f() != null) {
                surface = new Surface(getTexture().f());
            }

            playerDelegate.getPlayer().setSurface(surface);
            playerDelegate.getPlayer().setDataSource((String) content.getData());

            if (loadSourceListener != null) {
                loadSourceListener.updateSourceFinish(content.getType());
            }
        }

    }

    /**
     * Touches are ignored while a transition runs. The gesture controller receives the event
     * together with whether finger mode is on.
     */
    @Override
    public void onTouchEvent(MotionEvent event) {
        System.out.println("on touch");
        if (autoRotate) {
            if (isFinger()) {
                //使用手指操作
                if (getControllerByTag(gestureControllerTag) != null) {
                    getControllerByTag(gestureControllerTag).onTouch(event, true);
                }
            } else {
                if (getControllerByTag(gestureControllerTag) != null) {
                    getControllerByTag(gestureControllerTag).onTouch(event, false);
                }
            }
        }
    }

    /**
     * Rendering is stopped before the superclass handles the new size. modelDirty makes the lenses
     * reapply on a later frame.
     */
    @Override
    public void onRenderSurfaceSizeChanged(GL10 gl, int width, int height) {
        stopRendering();
        super.onRenderSurfaceSizeChanged(gl, width, height);
        Log.i(logTag, "onRenderSurfaceSizeChanged width:" + width + " height:" + height + "  " + "code:" + gl.hashCode());
        setModelDirty();

    }

    /**
     * Stops the head tracker's sensor input before the superclass pauses.
     */
    @Override
    public void onPause() {
        Log.i(logTag, "onPause");
        //停止记载传感器
        if (getControllerByTag(headTrackerControllerTag) != null) {
            getControllerByTag(headTrackerControllerTag).onPause();
        }
        super.onPause();
    }

    /**
     * Restarts the head tracker's sensor input.
     */
    @Override
    public void onResume() {
        Log.i(logTag, "onResume");
        //加载传感器
        if (getControllerByTag(headTrackerControllerTag) != null) {
            getControllerByTag(headTrackerControllerTag).onResume();
        }
    }

    /**
     * Forwards to the surface view held in surfaceViewRef.
     */
    @Override
    public void resume() {
        Log.i(logTag, "resume");
        surfaceViewRef.get().onResume();
    }

    /**
     * Forwards to the surface view held in surfaceViewRef.
     */
    @Override
    public void pause() {
        Log.i(logTag, "pause");
        surfaceViewRef.get().onPause();
    }

    /**
     * Stops rendering, then lets the head tracker release its resources.
     */
    @Override
    public void onDestroy() {
        Log.i(logTag, "onDestroy");
        stopRendering();
        if (getControllerByTag(headTrackerControllerTag) != null) {
            getControllerByTag(headTrackerControllerTag).onDestroy();
        }
    }

    @Override
    public PlayerDelegate getPlayerDelegate() {
        return playerDelegate;
    }

    /**
     * Unknown or null tags are ignored. The controller is unlinked from this renderer before it
     * leaves the map.
     */
    @Override
    public void removeController(String controllerTag) {
        if (controllerTag != null && controllers.get(controllerTag) != null) {
            synchronized (controllers) {
                controllers.get(controllerTag).setRenderer(null);
                controllers.remove(controllerTag);
            }
        }
    }

    /**
     * A null tag or a null controller is ignored. The controller is linked to this renderer while
     * the lock is held.
     */
    @Override
    public void addController(String controllerTag, IPanoController controller) {
        if (controllerTag != null && controller != null) {
            synchronized (controllers) {
                controllers.put(controllerTag, controller);
                controller.setRenderer(this);
            }
        }
    }

    /**
     * Returns null for a null or unknown tag, which is why every caller checks the result.
     */
    @Override
    public IPanoController getControllerByTag(String controllerTag) {
        IPanoController controller = null;
        if (controllerTag != null) {
            synchronized (controllers) {
                controller = controllers.get(controllerTag);
            }
        }
        return controller;
    }

    /**
     * In this class finger mode is off. onRender therefore takes the head-tracking branch, touches
     * go to the gesture controller with false, and animated switches keep the current orientation.
     */
    @Override
    public boolean isFinger() {
        return false;
    }

    /**
     * Only raises holdersReady. onSourceChanged then runs at the start of the next frame.
     */
    @Override
    public void setSourceDirty() {
        holdersReady = true;
    }
}
