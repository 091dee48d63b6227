// Stand-in for Rajawali's VertexShader under its own name (Rajawali is not served by Maven Central).
package org.rajawali3d.materials.shaders;

public class VertexShader extends e {
    public VertexShader(int resourceId) {
        super(resourceId);
    }
}
