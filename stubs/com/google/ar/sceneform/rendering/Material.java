// Stand-in for the AR renderer's material: keeps the named parameters set on it.
package com.google.ar.sceneform.rendering;

import com.google.ar.sceneform.math.Vector3;

import java.util.HashMap;
import java.util.Map;

public class Material {
    private final HashMap<String, float[]> parameters = new HashMap<>();

    Material() {
    }

    public void setFloat(String name, float x) {
        parameters.put(name, new float[]{x});
    }

    public void setFloat3(String name, float x, float y, float z) {
        parameters.put(name, new float[]{x, y, z});
    }

    public void setFloat3(String name, Vector3 value) {
        setFloat3(name, value.x, value.y, value.z);
    }

    /** Keeps r, g and b. */
    public void setFloat3(String name, Color color) {
        setFloat3(name, color.r, color.g, color.b);
    }

    /** Keeps r, g, b and a. */
    public void setFloat4(String name, Color color) {
        parameters.put(name, new float[]{color.r, color.g, color.b, color.a});
    }

    /** A copy of the values last set for name (1, 3 or 4 floats), or null if never set. */
    public float[] getParameter(String name) {
        float[] value = parameters.get(name);
        return value == null ? null : value.clone();
    }

    /** A new material with the same parameters; later changes to either leave the other alone. */
    public Material makeCopy() {
        Material copy = new Material();
        for (Map.Entry<String, float[]> entry : parameters.entrySet()) {
            copy.parameters.put(entry.getKey(), entry.getValue().clone());
        }
        return copy;
    }
}
