// Stand-in for the AR renderer's shape factory: a cube is one submesh with the given material and box.
package com.google.ar.sceneform.rendering;

import com.google.ar.sceneform.collision.Box;
import com.google.ar.sceneform.math.Vector3;

import java.util.Collections;

public final class ShapeFactory {
    private ShapeFactory() {
    }

    public static ModelRenderable makeCube(Vector3 size, Vector3 center, Material material) {
        return new ModelRenderable(Collections.singletonList("cube"),
                Collections.singletonList(material), new Box(size, center));
    }
}
