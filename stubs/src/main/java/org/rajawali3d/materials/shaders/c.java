// Stand-in for Rajawali's FragmentShader, under the obfuscated name shaders.c that the Insta360 SDK uses
// (Rajawali is not served by Maven Central).
package org.rajawali3d.materials.shaders;

public class c extends AShader {
    public c(int resourceId) {
        super(resourceId);
    }
}
