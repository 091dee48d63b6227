// Stand-in for Rajawali's TextureManager (Rajawali is not served by Maven Central): the textures in use
// (a material adds its textures; the renderer's texture manager removes them).
package org.rajawali3d.materials.textures;

import java.util.ArrayList;
import java.util.List;

public class TextureManager {
    private static final TextureManager instance = new TextureManager();
    private final List<ATexture> textures = new ArrayList<>();

    public static TextureManager getInstance() {
        return instance;
    }

    /** addTexture */
    public synchronized void a(ATexture texture) {
        if (!textures.contains(texture)) {
            textures.add(texture);
        }
    }

    /** removeTexture */
    public synchronized void d(ATexture texture) {
        textures.remove(texture);
    }
}
