// Stand-in for Rajawali's Texture under its own name (Rajawali is not served by Maven Central).
package org.rajawali3d.materials.textures;

import android.graphics.Bitmap;

public class Texture extends i {
    public Texture(String textureName, Bitmap bitmap) {
        super(textureName, bitmap);
    }

    public Texture(String textureName, int resourceId) {
        super(textureName, resourceId);
    }
}
