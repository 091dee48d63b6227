/*
 * Renders a fisheye source flat, as a row of planes placed side by side, one for each lens plus
 * one extra that reuses the first lens. The constructor registers the source and the player and
 * sizes the plane array; initScene then creates the planes, gives each plane its own material and
 * sets the player's data source when the source is a video. Each onRender applies pending work in
 * a fixed order (source switch, image refresh, lens geometry, material restore) before the
 * superclass draws. setSourceDirty, setImageTextureDirty and setModelDirty only set flags, so
 * their effects appear on the next rendered frame.
 */
package com.melsatra.insta360.sdk.render.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;

import com.melsatra.insta360.sdk.R;
import com.melsatra.insta360.sdk.render.exception.StopRenderException;
import com.melsatra.insta360.sdk.render.ext3d.geometry.FishEyeStitchPlane;
import com.melsatra.insta360.sdk.render.ext3d.shaders.FloatUniformShader;
import com.melsatra.insta360.sdk.render.player.IPlayerFactory;
import com.melsatra.insta360.sdk.render.player.PlayerDelegate;
import com.melsatra.insta360.sdk.render.source.ISource;
import com.melsatra.insta360.sdk.render.source.ImageSource;
import com.melsatra.insta360.sdk.render.util.Logger;
import com.melsatra.insta360.sdk.render.vo.FishEyeTextureVO;
import com.melsatra.insta360.sdk.render.vo.LensVO;

import javax.microedition.khronos.opengles.GL10;

import org.rajawali3d.materials.b;
import org.rajawali3d.materials.shaders.e;
import org.rajawali3d.materials.textures.ISurfacePlayer;
import org.rajawali3d.materials.textures.d;
import org.rajawali3d.materials.textures.h;
import org.rajawali3d.materials.textures.i;

public class PlanarStitchRenderer extends PanoramaRenderer {

    private static final String TAG = PlanarStitchRenderer.class.getSimpleName();

    /**
     * Holds lensCount + 1 planes; planes[i] is paired with materials[i] and with lens i %
     * lensCount.
     */
    private FishEyeStitchPlane[] planes;

    private b[] materials;

    private GestureDetector gestureDetector;

    /**
     * A null source stops construction with StopRenderException; otherwise the source is added
     * before the plane array is sized, because that size is read from the current source's lens
     * count.
     */
    public PlanarStitchRenderer(Context context, ISource source, IPlayerFactory playerFactory) throws StopRenderException {
        super(context);

        if (source == null) {
            throw new StopRenderException("unsuporrted file");
        }

        setAntiAliasingMode(org.rajawali3d.surface.a.a_2.MULTISAMPLING);

        sourceManager.addSource(source);

        ISurfacePlayer player = playerFactory.makePlayer(this);
        playerDelegate.setPlayer(player);

        // For example, a source with 2 lenses gives 3 planes, which use lenses 0, 1 and 0.
        planes = new FishEyeStitchPlane[sourceManager.getCurrentSource().getTextureVO().getLensCount() + 1];
    }

    public PlanarStitchRenderer(Context context, ISource source) throws StopRenderException {
        this(context, source, new IPlayerFactory.DefaultPlayerFactory());
    }

    /**
     * Finger mode is disabled for this view: the setter ignores its argument, and isFinger and
     * isSingle always return false.
     */
    @Override
    public void setFinger(boolean isFinger) {
    }

    @Override
    public boolean isFinger() {
        return false;
    }

    @Override
    public boolean isSingle() {
        return false;
    }

    @Override
    public void initScene() {
        Logger.log(TAG, "initScene");

        // The superclass initScene must run first so that holder exists before the planes are
        // added to it.
        super.initScene();

        // Planes must be created before materials, because createMaterials reads planes[i] for
        // each width uniform and assigns the material to that plane.
        createLensPlanes();

        createMaterials();

        for (int i = 0; i < planes.length; i++) {
            holder.addChild(planes[i]);
        }

        prepareVideoSource();

    }

    @Override
    public void setViewPort(int width, int height) {
        super.setViewPort(width, height);
    }

    protected void createLensPlanes() {
        // startX positions the first plane, and each later plane is offset by its width scaled by
        // 180 / horizontalAngleUsed. For example, with width W, scale P and 200 degrees used,
        // startX = -P - 0.55W + 0.5W = -P - 0.05W and the step is 0.9W, giving -P - 0.05W, -P +
        // 0.85W and -P + 1.75W.
        double startX = 0;
        FishEyeTextureVO textureVO = sourceManager.getCurrentSource().getTextureVO();
        for (int i = 0; i < planes.length; i++) {
            LensVO lensVO = textureVO.getLens(i % textureVO.getLensCount());
            FishEyeStitchPlane plane = new FishEyeStitchPlane(lensVO, projectionScale, 100, 50);
            System.out.println("plane:" + plane.getWidth() + ";" + plane.getHeight());
            if (i == 0) {
                startX = (-projectionScale - plane.getWidth() * (lensVO.horizontalAngleUsed - 90) / lensVO.horizontalAngleUsed + plane.getWidth() / 2f);
            }
            //180度平均分开
            double x = startX + i * plane.getWidth() * 180f / lensVO.horizontalAngleUsed;
            System.out.println("offsetx:" + x);
            plane.setX(x);
            plane.setTransparent(true);
            planes[i] = plane;
        }
    }

    protected void createMaterials() {
        ISource currentSource = sourceManager.getCurrentSource();
        // One material for each plane; the length matches planes only while the lens count is
        // unchanged since the constructor.
        materials = new b[currentSource.getTextureVO().getLensCount() + 1];
        for (int i = 0; i < materials.length; i++) {
            FishEyeStitchPlane plane = planes[i];
            LensVO lensVO = currentSource.getTextureVO().getLens(i % currentSource.getTextureVO().getLensCount());
            e vs = new e(R.raw.simple_vertex_shader);
            FloatUniformShader fs = null;
            // Image and bitmap sources use the image fragment shader and the aux texture; every
            // other type uses the video shader and getTexture.
            if (currentSource.getType() == ISource.SOURCE_TYPE.IMAGE || currentSource.getType() == ISource.SOURCE_TYPE.BITMAP) {
                fs = new FloatUniformShader(R.raw.stitch_plane_image_fragment_shader);
            } else {
                fs = new FloatUniformShader(R.raw.stitch_plane_video_fragment_shader);
            }
            vs.a(false);
            fs.a(false);
            fs.setUniform("uWidth", plane.getWidth());
            // uBlendAngle is the part of the lens angle beyond 180 degrees; for example, 200
            // degrees used gives 20.
            fs.setUniform("uBlendAngle", lensVO.horizontalAngleUsed - 180);
            b material = new b(vs, fs);
            try {
                if (currentSource.getType() == ISource.SOURCE_TYPE.IMAGE || currentSource.getType() == ISource.SOURCE_TYPE.BITMAP) {
                    // The texture is created lazily, so the first material created triggers
                    // createTexture and the later ones reuse its result.
                    if (getAuxTexture() == null) {
                        createTexture();
                    }
                    material.a(getAuxTexture());
                } else {
                    if (getTexture() == null) {
                        createTexture();
                    }
                    material.a(getTexture());
                }
            } catch (d.b e) {
                e.printStackTrace();
            }
            material.a(0f);
            plane.setMaterial(material);
            materials[i] = material;
        }
    }

    private void prepareVideoSource() {
        ISource source = sourceManager.getCurrentSource();
        if (source.getType() == ISource.SOURCE_TYPE.VIDEO || source.getType() == ISource.SOURCE_TYPE.LIVE_STREAM) {
            if (playerDelegate.isPlaying() && !source.getData().toString().toLowerCase().startsWith("usb://")) {
                playerDelegate.stop();
            }
            // A video or live source must carry a String as its data, or this cast fails.
            playerDelegate.getPlayer().setDataSource((String) sourceManager.getCurrentSource().getData());
        }
    }

    protected void createTexture() {
        try {
            ISource source = sourceManager.getCurrentSource();
            switch (source.getType()) {
                case VIDEO:
                case LIVE_STREAM:
                    h movieTexture = new h("movie", playerDelegate.getPlayer(), this);
                    setTexture(movieTexture);
                    break;
                case IMAGE:
                    Bitmap imageBitmap = ((ImageSource) source).getBitmapByUrl(y);
                    i imageTexture = new i("image", imageBitmap);
                    setAuxTexture(imageTexture);
                    break;
                case BITMAP:
                    imageBitmap = (Bitmap) source.getData();
                    imageTexture = new i("image", imageBitmap);
                    setAuxTexture(imageTexture);
                    break;
                // The exception is caught just below, so an unknown type leaves both texture slots
                // unchanged.
                default:
                    throw new StopRenderException("unknown source type!");
            }
        } catch (StopRenderException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRender(final long elapsedRealTime, final double deltaTime) {

        // The order matters: a source switch may set the image and model flags that the next two
        // calls consume on this same frame.
        updateSourceTexture();

        updateImageSource();

        updateLensOffsets();

        applyPendingMaterials();

        // g() is called only while playback runs and a texture exists.
        if (playerDelegate != null && playerDelegate.isPlaying() && getTexture() != null) {
            getTexture().g();
        }

        super.onRender(elapsedRealTime, deltaTime);


    }


    private void applyPendingMaterials() {
        // Planes go back to their own materials only on a frame where frameReady is set, and the
        // flag is then cleared.
        if (frameReady) {
            restoreMaterials();
            frameReady = false;
        }
    }


    private void updateSourceTexture() {
        // textureReady is set by setSourceDirty, so the source switch runs here on the render
        // thread.
        if (textureReady) {
            onSourceChanged();
            textureReady = false;
        }
    }

    private void updateLensOffsets() {
        ISource source = sourceManager.getCurrentSource();
        FishEyeTextureVO textureVO = source.getTextureVO();
        // When modelDirty is set, each plane re-reads its lens as i % lensCount, and the listener
        // is told once all the planes are updated.
        if (modelDirty && textureVO != null) {
            for (int i = 0; i < planes.length; i++) {
                planes[i].updateLens(textureVO.getLens(i % textureVO.getLensCount()));
            }
            modelDirty = false;

            if (loadSourceListener != null) {
                loadSourceListener.updateOffsetFinish(source.getType());
            }
        }
    }

    private void updateImageSource() {
        ISource source = sourceManager.getCurrentSource();
        // The flag is cleared only for an image or bitmap source with non-empty data; in every
        // other case it stays set and this check repeats on each frame.
        if (imageTextureDirty) {
            if (source.getType() == ISource.SOURCE_TYPE.IMAGE || source.getType() == ISource.SOURCE_TYPE.BITMAP) {
                if (!source.getData().equals("")) {
                    Bitmap imageBitmap = ((ImageSource) source).getBitmapByUrl(y);
                    if (getAuxTexture() != null) {
                        // Same dimensions: the new bitmap replaces the old one in the existing aux
                        // texture, and the old bitmap is then recycled unless it is the same
                        // object or already recycled.
                        if ((imageBitmap.getWidth() == getAuxTexture().k()) && (imageBitmap.getHeight() == getAuxTexture().l())) {
                            Bitmap lastBitmap = getAuxTexture().f();
                            getAuxTexture().a(imageBitmap);
                            try {
                                getAuxTexture().c();
                            } catch (d.b e) {
                                e.printStackTrace();
                            }
                            if (lastBitmap != null) {
                                Log.i("", "lastBitmap.w:" + lastBitmap.getWidth() + " lastBitmap.h:" + lastBitmap.getHeight());
                                if (!imageBitmap.equals(lastBitmap) && !lastBitmap.isRecycled()) {
                                    Log.i("changex", "updateImageTexture recycle");
                                    lastBitmap.recycle();
                                }
                            }
                        } else {
                            //清空所有material
                            for (b material : materials) {
                                material.b(getAuxTexture());
                            }
                            getTextureManager().d(getAuxTexture());
                            if (getAuxTexture().f() != null) {
                                if (!getAuxTexture().f().isRecycled()) {
                                    getAuxTexture().f().recycle();
                                }
                                getAuxTexture().a((Bitmap) null);
                            }


                            setAuxTexture(new i("image", imageBitmap));
                            for (b material : materials) {
                                try {
                                    material.a(getAuxTexture());
                                } catch (Exception e) {

                                }
                            }
                        }
                    }

                    imageTextureDirty = false;

                    if (loadSourceListener != null) {
                        loadSourceListener.updateSourceFinish(source.getType());
                    }
                }
            }
        }
    }

    @Override
    public void onRenderSurfaceSizeChanged(GL10 capt, int width, int height) {

        // Rendering is stopped before the superclass handles the new size, and setModelDirty then
        // makes updateLensOffsets rebuild the plane lenses on the next frame.
        stopRendering();

        super.onRenderSurfaceSizeChanged(capt, width, height);

        Log.i(TAG, "onRenderSurfaceSizeChanged");

        setModelDirty();

    }

    public void setOnGestureListener(GestureDetector.OnGestureListener listener) {
        // Each call replaces the earlier detector; until this is called, onTouchEvent drops every
        // event.
        gestureDetector = new GestureDetector(y, listener);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        Log.i(TAG, "onTouchEvent");
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");

        stopRendering();
    }

    @Override
    public PlayerDelegate getPlayerDelegate() {
        return playerDelegate;
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
    }

    @Override
    public void resume() {
        Log.i(TAG, "resume");
        // setSurfaceView must have been called, and the view must still be reachable, before
        // resume or pause.
        surfaceViewRef.get().onResume();
    }

    @Override
    public void pause() {
        Log.i(TAG, "pause");
        surfaceViewRef.get().onPause();
    }

    @Override
    public void setSourceDirty() {
        textureReady = true;
    }

    /**
     * Run from updateSourceTexture when a source switch is pending; it compares the previous and
     * current source types to decide whether the materials must be rebuilt.
     */
    protected synchronized void onSourceChanged() {
        ISource lastSource = sourceManager.getLastSource();
        ISource newSource = sourceManager.getCurrentSource();
        switch (newSource.getType()) {
            case VIDEO:
            case LIVE_STREAM:
                // Any previous source that is not VIDEO, including LIVE_STREAM, triggers the
                // rebuild: the aux texture is detached, the old materials are removed and new ones
                // are created.
                if (lastSource != null && lastSource.getType() != ISource.SOURCE_TYPE.VIDEO) {//视频切换
                    Log.i("changex", "图片切换成视频");
                    if (getAuxTexture() != null) {
                        for (b material : materials) {
                            material.b(getAuxTexture());
                        }
                        getTextureManager().d(getAuxTexture());
                    }

                    if (materials != null) {
                        for (b material : materials) {
                            removeMaterial(material);
                        }
                    }
                    createMaterials();
                    updateVideoTexture();//切换视频
                } else {
                    updateVideoTexture();
                }
                // Planes show defaultMaterial until applyPendingMaterials calls restoreMaterials
                // on a later frame.
                if (defaultMaterial == null) {
                    defaultMaterial = new b();
                    defaultMaterial.a(0);
                }
                for (int i = 0; i < planes.length; i++) {
                    planes[i].setMaterial(defaultMaterial);
                }
                setModelDirty();
                break;
            case IMAGE:
            case BITMAP:
                // Switching from video or live: the player is destroyed, the video texture is
                // detached, and a black placeholder fills the aux slot if it is empty before the
                // materials are rebuilt.
                if (lastSource != null && (lastSource.getType() == ISource.SOURCE_TYPE.VIDEO || lastSource.getType() == ISource.SOURCE_TYPE.LIVE_STREAM)) {//图片切换
                    Log.i("changex", "视频切换成图片");

                    if (playerDelegate.getPlayer() != null) {
                        playerDelegate.getPlayer().destroy();
                    }

                    if (getTexture() != null) {
                        for (b material : materials) {
                            material.b(getTexture());
                        }
                        getTextureManager().d(getTexture());
                    }
                    if (getAuxTexture() == null) {
                        try {
                            Bitmap imageBitmap = BitmapFactory.decodeResource(y.getResources(), R.raw.black);
                            i imageTexture = new i("image", imageBitmap);
                            setAuxTexture(imageTexture);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (materials != null) {
                        for (b material : materials) {
                            removeMaterial(material);
                        }
                    }
                    createMaterials();
                }
                // The actual image is loaded on the next frame, when updateImageSource sees the
                // dirty flag.
                setImageTextureDirty();
                setModelDirty();
                break;
        }
    }

    /**
     * Relies on planes and materials having the same length.
     */
    protected void restoreMaterials() {
        for (int i = 0; i < planes.length; i++) {
            planes[i].setMaterial(materials[i]);
        }
    }

    @Override
    public void reloadSource() {
        // Reloads without rebuilding materials: video is rebound now, while an image is reloaded
        // on the next frame through the dirty flag.
        ISource source = sourceManager.getCurrentSource();
        switch (source.getType()) {
            case VIDEO:
            case LIVE_STREAM:
                updateVideoTexture();
                setModelDirty();
                break;
            case IMAGE:
            case BITMAP:
                setImageTextureDirty();
                setModelDirty();
                break;
        }
    }

    protected void updateVideoTexture() {
        Log.i("changex", "updateVideo");
        ISource source = sourceManager.getCurrentSource();
        if (source.getType() == ISource.SOURCE_TYPE.VIDEO || source.getType() == ISource.SOURCE_TYPE.LIVE_STREAM) {
            // The player is initialised before the surface is read, and a new texture is created
            // only when none exists yet.
            playerDelegate.getPlayer().initPlayer();
            Surface surface = playerDelegate.getPlayer().getSurface();
            if (getTexture() == null) {
                h movieTexture = new h("movie", playerDelegate.getPlayer(), this);
                setTexture(movieTexture);
            }

            // A Surface is built from getTexture().f() only when the player returned no surface
            // and f() is non-null; otherwise the player's own surface is kept.
            surface = surface == null && getTexture().f() != null ? new Surface(getTexture().f()) : surface;
            playerDelegate.getPlayer().setSurface(surface);
            playerDelegate.getPlayer().setDataSource((String) source.getData());

            if (loadSourceListener != null) {
                loadSourceListener.updateSourceFinish(source.getType());
            }
        }
    }
}
