// Stand-in for Rajawali's Texture, under the obfuscated name textures.i that the Insta360 SDK uses
// (Rajawali is not served by Maven Central): a bitmap texture; keeps its bitmap and the size it had when
// last (re)placed. The SDK calls it both by the obfuscated and by the plain member names.
package org.rajawali3d.materials.textures;

import android.graphics.Bitmap;

public class i extends d {
    protected Bitmap bitmap;
    protected int resourceId;
    protected int width;
    protected int height;

    public i(String textureName, Bitmap bitmap) {
        super(textureName);
        this.bitmap = bitmap;
        takeSize();
    }

    public i(String textureName, int resourceId) {
        super(textureName);
        this.resourceId = resourceId;
    }

    /** getWidth */
    public int k() {
        return width;
    }

    /** getHeight */
    public int l() {
        return height;
    }

    /** getBitmap */
    public Bitmap f() {
        return bitmap;
    }

    /** setBitmap */
    public void a(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** replace: the texture takes the bitmap now set. */
    public void c() throws d.b {
        if (bitmap == null) {
            throw new d.b("Texture " + textureName + " could not be replaced: it has no bitmap.");
        }
        takeSize();
    }

    public int getWidth() {
        return k();
    }

    public int getHeight() {
        return l();
    }

    public Bitmap getBitmap() {
        return f();
    }

    public void setBitmap(Bitmap bitmap) {
        a(bitmap);
    }

    private void takeSize() {
        width = bitmap != null ? bitmap.getWidth() : 0;
        height = bitmap != null ? bitmap.getHeight() : 0;
    }
}
