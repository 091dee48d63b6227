// Stand-in for Rajawali's Material under its own name (Rajawali is not served by Maven Central).
package org.rajawali3d.materials;

import org.rajawali3d.materials.shaders.VertexShader;
import org.rajawali3d.materials.shaders.c;
import org.rajawali3d.materials.textures.ATexture;

public class Material extends b {
    public Material() {
    }

    public Material(VertexShader vertexShader, c fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    public void addTexture(ATexture texture) throws ATexture.TextureException {
        a(texture);
    }

    public void removeTexture(ATexture texture) {
        b(texture);
    }
}
