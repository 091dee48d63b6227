// Stand-in for Rajawali's Material, under the obfuscated name materials.b that the Insta360 SDK uses
// (Rajawali is not served by Maven Central): keeps its shaders, textures, colour and colour influence.
package org.rajawali3d.materials;

import org.rajawali3d.materials.shaders.c;
import org.rajawali3d.materials.shaders.e;
import org.rajawali3d.materials.textures.ATexture;
import org.rajawali3d.materials.textures.TextureManager;
import org.rajawali3d.materials.textures.d;

import java.util.ArrayList;
import java.util.List;

public class b {
    protected final e vertexShader;
    protected final c fragmentShader;
    protected final List<ATexture> textures = new ArrayList<>();
    protected float colorInfluence = 1;
    protected int color = 0xff000000;

    public b() {
        this(null, null);
    }

    public b(e vertexShader, c fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /** addTexture */
    public void a(ATexture texture) throws d.b {
        if (!textures.contains(texture)) {
            textures.add(texture);
            TextureManager.getInstance().a(texture);
        }
    }

    /** removeTexture */
    public void b(ATexture texture) {
        textures.remove(texture);
    }

    /** setColorInfluence */
    public void a(float influence) {
        colorInfluence = influence;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
