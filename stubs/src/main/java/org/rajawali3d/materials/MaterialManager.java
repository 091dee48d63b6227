// Stand-in for Rajawali's MaterialManager (Rajawali is not served by Maven Central): the materials in
// use (an object's material is added when it is set, and taken out by the renderer's removeMaterial).
package org.rajawali3d.materials;

import java.util.ArrayList;
import java.util.List;

public class MaterialManager {
    private static final MaterialManager instance = new MaterialManager();
    private final List<b> materials = new ArrayList<>();

    public static MaterialManager getInstance() {
        return instance;
    }

    public synchronized void addMaterial(b material) {
        if (!materials.contains(material)) {
            materials.add(material);
        }
    }

    public synchronized void removeMaterial(b material) {
        materials.remove(material);
    }
}
