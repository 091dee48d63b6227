// Stand-in for Rajawali's VertexShader, under the obfuscated name shaders.e that the Insta360 SDK uses
// (Rajawali is not served by Maven Central).
package org.rajawali3d.materials.shaders;

public class e extends AShader {
    public e(int resourceId) {
        super(resourceId);
    }
}
