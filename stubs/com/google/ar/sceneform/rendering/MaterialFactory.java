// Stand-in for the AR renderer's material factory: an opaque material keeping its "color".
package com.google.ar.sceneform.rendering;

import android.content.Context;

import java.util.concurrent.CompletableFuture;

public final class MaterialFactory {
    public static final String MATERIAL_COLOR = "color";

    private MaterialFactory() {
    }

    /** Completes on the main thread with a material whose "color" is color (r, g, b, a). */
    public static CompletableFuture<Material> makeOpaqueWithColor(Context context, Color color) {
        return MainThread.supply(() -> {
            Material material = new Material();
            material.setFloat4(MATERIAL_COLOR, color);
            return material;
        });
    }
}
