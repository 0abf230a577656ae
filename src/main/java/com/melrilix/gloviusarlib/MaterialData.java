package com.melrilix.gloviusarlib;

import java.util.ArrayList;

/**
 * The material edits of one model, one Material per submesh in submesh order. It is saved as
 * JSON in <model>.json through JsonOperationsUtils and read back when the model is placed again.
 * Material and MaterialParameter are inner classes, so they are made through an instance:
 * materialData.new Material().
 */
public class MaterialData {
    private ArrayList<Material> materials = new ArrayList<>();

    public ArrayList<Material> getMaterials() {
        return materials;
    }

    public void setMaterials(ArrayList<Material> materials) {
        this.materials = materials;
    }

    /**
     * One submesh: its name, its parameters and whether the user changed them. Only edited
     * materials are applied when the model is placed.
     */
    public class Material {
        private String name;
        private MaterialParameter parameter;
        private boolean edited;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public MaterialParameter getParameter() {
            return parameter;
        }

        public void setParameter(MaterialParameter parameter) {
            this.parameter = parameter;
        }

        public boolean isEdited() {
            return edited;
        }

        public void setEdited(boolean edited) {
            this.edited = edited;
        }
    }

    /**
     * baseColor holds red, green and blue, each 0 to 255.
     */
    public class MaterialParameter {
        private int[] baseColor;
        private float metallic;
        private float roughness;

        public int[] getBaseColor() {
            return baseColor;
        }

        public void setBaseColor(int[] baseColor) {
            this.baseColor = baseColor;
        }

        public float getMetallic() {
            return metallic;
        }

        public void setMetallic(float metallic) {
            this.metallic = metallic;
        }

        public float getRoughness() {
            return roughness;
        }

        public void setRoughness(float roughness) {
            this.roughness = roughness;
        }
    }
}
