/*
 * ScaleController subclass whose per-frame onUpdated hook has an empty body. Every frame update
 * therefore skips whatever the base class does there, so the node's scale is not changed by it.
 */
package com.melrilix.gloviusarlib;

import com.google.ar.sceneform.FrameTime;
import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.ux.BaseTransformableNode;
import com.google.ar.sceneform.ux.PinchGestureRecognizer;
import com.google.ar.sceneform.ux.ScaleController;

public class CustomScaleController extends ScaleController {


    public CustomScaleController(BaseTransformableNode transformableNode, PinchGestureRecognizer gestureRecognizer) {
        super(transformableNode, gestureRecognizer);
    }

    @Override
    public void onUpdated(Node node, FrameTime frameTime) {
        // scale updates are intentionally ignored
    }
}
