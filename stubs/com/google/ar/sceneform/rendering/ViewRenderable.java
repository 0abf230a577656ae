// Stand-in for the AR renderer's view renderable: an inflated Android view shown in the scene.
package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.Collections;
import java.util.concurrent.CompletableFuture;

public class ViewRenderable extends Renderable {
    private final View view;

    /** One submesh named "view"; no collision shape, so touches pass through it. */
    ViewRenderable(View view) {
        super(Collections.singletonList("view"), Collections.singletonList(new Material()), null);
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Context context;
        private int layoutId;

        public Builder setView(Context context, int layoutId) {
            this.context = context;
            this.layoutId = layoutId;
            return this;
        }

        /** Inflates the layout on the main thread; a failed inflation completes exceptionally. */
        public CompletableFuture<ViewRenderable> build() {
            return MainThread.supply(() ->
                    new ViewRenderable(LayoutInflater.from(context).inflate(layoutId, null)));
        }
    }
}
