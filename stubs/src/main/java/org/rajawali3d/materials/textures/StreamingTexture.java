// Stand-in for Rajawali's StreamingTexture under its own name (Rajawali is not served by Maven Central).
package org.rajawali3d.materials.textures;

import android.graphics.SurfaceTexture;

public class StreamingTexture extends h {
    public StreamingTexture(String textureName, ISurfacePlayer player, SurfaceTexture.OnFrameAvailableListener listener) {
        super(textureName, player, listener);
    }
}
