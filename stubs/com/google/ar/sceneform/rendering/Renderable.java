// Stand-in for the AR renderer's renderable: named submeshes with one material each and a collision shape.
package com.google.ar.sceneform.rendering;

import com.google.ar.sceneform.collision.CollisionShape;

import java.util.ArrayList;
import java.util.List;

public abstract class Renderable {
    private final ArrayList<String> submeshNames;
    private final ArrayList<Material> materials;
    private CollisionShape collisionShape;
    private boolean shadowCaster = true;

    Renderable(List<String> submeshNames, List<Material> materials, CollisionShape collisionShape) {
        this.submeshNames = new ArrayList<>(submeshNames);
        this.materials = new ArrayList<>(materials);
        this.collisionShape = collisionShape;
    }

    public int getSubmeshCount() {
        return submeshNames.size();
    }

    public String getSubmeshName(int index) {
        return submeshNames.get(index);
    }

    public Material getMaterial() {
        return getMaterial(0);
    }

    /** The live material of the submesh, not a copy. */
    public Material getMaterial(int index) {
        return materials.get(index);
    }

    public void setMaterial(Material material) {
        setMaterial(0, material);
    }

    public void setMaterial(int index, Material material) {
        materials.set(index, material);
    }

    public CollisionShape getCollisionShape() {
        return collisionShape;
    }

    public void setCollisionShape(CollisionShape collisionShape) {
        this.collisionShape = collisionShape;
    }

    public boolean isShadowCaster() {
        return shadowCaster;
    }

    public void setShadowCaster(boolean shadowCaster) {
        this.shadowCaster = shadowCaster;
    }
}
