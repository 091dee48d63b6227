// Stand-in for Rajawali's AShader (Rajawali is not served by Maven Central): keeps the shader's source
// resource; there is no GL here, so no program is ever built or bound.
package org.rajawali3d.materials.shaders;

public abstract class AShader {
    protected final int resourceId;
    protected boolean needsBuild = true;
    protected int programHandle = -1;

    protected AShader(int resourceId) {
        this.resourceId = resourceId;
    }

    /** setNeedsBuild: false keeps the source as it is in the resource. */
    public void a(boolean needsBuild) {
        this.needsBuild = needsBuild;
    }

    /** setLocations: called once the program is linked. */
    public void a(int programHandle) {
        this.programHandle = programHandle;
    }

    /** applyParams: called before each draw. */
    public void a() {
    }

    /** getUniformLocation: -1, as GL answers for a uniform it does not know (no program here). */
    protected int a(int programHandle, String name) {
        return -1;
    }
}
