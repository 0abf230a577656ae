// Stand-in for the AR renderer's 3D model: a text file whose non-empty lines name its submeshes.
package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.net.Uri;

import com.google.ar.sceneform.collision.Box;
import com.google.ar.sceneform.collision.CollisionShape;
import com.google.ar.sceneform.math.Vector3;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class ModelRenderable extends Renderable {
    /** Every loaded model's collision shape is a cube of this size centred on its origin. */
    public static final float MODEL_SIZE = 0.1f;

    ModelRenderable(List<String> submeshNames, List<Material> materials, CollisionShape collisionShape) {
        super(submeshNames, materials, collisionShape);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Context context;
        private Uri source;

        public Builder setSource(Context context, Uri sourceUri) {
            this.context = context;
            this.source = sourceUri;
            return this;
        }

        /**
         * Reads the source on the main thread: one submesh per non-empty (trimmed) line, named by
         * it, each with its own material (baseColor white); a file without such lines gives one
         * submesh named after the file. An unreadable source completes exceptionally.
         */
        public CompletableFuture<ModelRenderable> build() {
            return MainThread.supply(() -> {
                ArrayList<String> names = new ArrayList<>();
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(open(), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (!line.trim().isEmpty()) {
                            names.add(line.trim());
                        }
                    }
                }
                if (names.isEmpty()) {
                    names.add(source.getLastPathSegment());
                }
                ArrayList<Material> materials = new ArrayList<>();
                for (int i = 0; i < names.size(); i++) {
                    Material material = new Material();
                    material.setFloat3("baseColor", 1f, 1f, 1f);
                    materials.add(material);
                }
                Box box = new Box(new Vector3(MODEL_SIZE, MODEL_SIZE, MODEL_SIZE));
                return new ModelRenderable(names, materials, box);
            });
        }

        /** A plain path or file: uri is opened as a file, anything else through the resolver. */
        private InputStream open() throws IOException {
            if (source == null) {
                throw new FileNotFoundException("No model source");
            }
            String scheme = source.getScheme();
            if (scheme == null || scheme.equals("file")) {
                return new FileInputStream(source.getPath());
            }
            InputStream in = context.getContentResolver().openInputStream(source);
            if (in == null) {
                throw new FileNotFoundException(source.toString());
            }
            return in;
        }
    }
}
