// Stand-in for Rajawali's ATexture (Rajawali is not served by Maven Central): a named texture and its
// wrap type; there is no GL here, so nothing is uploaded.
package org.rajawali3d.materials.textures;

public abstract class ATexture {
    public enum WrapType { CLAMP, REPEAT }

    public static class TextureException extends Exception {
        public TextureException(String message) {
            super(message);
        }
    }

    protected final String textureName;
    protected WrapType wrapType = WrapType.REPEAT;

    protected ATexture(String textureName) {
        this.textureName = textureName;
    }

    public void setWrapType(WrapType wrapType) {
        this.wrapType = wrapType;
    }
}
