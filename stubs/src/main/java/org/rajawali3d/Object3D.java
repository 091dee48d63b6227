// Stand-in for Rajawali's Object3D (Rajawali is not served by Maven Central): a node of the scene
// graph: its children, material, flags and geometry. Nothing is drawn.
package org.rajawali3d;

import org.rajawali3d.materials.MaterialManager;
import org.rajawali3d.materials.b;

import java.util.ArrayList;
import java.util.List;

public class Object3D extends ATransformable3D {
    /** the geometry (mGeometry) */
    protected final Geometry3D A = new Geometry3D();

    private final List<Object3D> children = new ArrayList<>();
    private b material;
    private boolean transparent;
    private boolean doubleSided;

    public void addChild(Object3D child) {
        children.add(child);
    }

    public void setMaterial(b material) {
        if (material == null) {
            return;
        }
        MaterialManager.getInstance().addMaterial(material);
        this.material = material;
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    public void setDoubleSided(boolean doubleSided) {
        this.doubleSided = doubleSided;
    }

    public void setData(float[] vertices, float[] normals, float[] textureCoords, float[] colors, int[] indices, boolean createVBOs) {
        A.setData(vertices, normals, textureCoords, colors, indices);
    }
}
