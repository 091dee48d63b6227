// Stand-in for Rajawali's ATexture under the obfuscated name textures.d that the Insta360 SDK uses
// (Rajawali is not served by Maven Central): the SDK catches its TextureException as d.b.
package org.rajawali3d.materials.textures;

public abstract class d extends ATexture {
    public static class b extends TextureException {
        public b(String message) {
            super(message);
        }
    }

    protected d(String textureName) {
        super(textureName);
    }
}
