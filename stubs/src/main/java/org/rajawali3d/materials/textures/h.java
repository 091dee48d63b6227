// Stand-in for Rajawali's StreamingTexture, under the obfuscated name textures.h that the Insta360 SDK
// uses (Rajawali is not served by Maven Central): a video texture fed by a player. Its SurfaceTexture
// would be made on the GL thread when the texture is uploaded; there is no GL here, so it has none.
package org.rajawali3d.materials.textures;

import android.graphics.SurfaceTexture;

public class h extends d {
    protected final ISurfacePlayer player;
    protected final SurfaceTexture.OnFrameAvailableListener frameListener;

    public h(String textureName, ISurfacePlayer player, SurfaceTexture.OnFrameAvailableListener listener) {
        super(textureName);
        this.player = player;
        this.frameListener = listener;
    }

    /** getSurfaceTexture: none without GL. */
    public SurfaceTexture f() {
        return null;
    }

    public SurfaceTexture getSurfaceTexture() {
        return f();
    }

    /** update: would latch the newest video frame into the GL texture; nothing to latch here. */
    public void g() {
    }

    public void update() {
        g();
    }
}
