// Stand-in for the AR UX library's scale controller: a pinch sets a new uniform scale, applied on the next frame.
package com.google.ar.sceneform.ux;

import com.google.ar.sceneform.FrameTime;
import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.math.Vector3;

public class ScaleController extends BaseTransformationController<PinchGesture> {
    private float minScale = 0.75f;
    private float maxScale = 1.75f;
    private float sensitivity = 0.75f;
    private Float pendingScale;

    public ScaleController(BaseTransformableNode transformableNode, PinchGestureRecognizer gestureRecognizer) {
        super(transformableNode, gestureRecognizer);
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public float getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(float sensitivity) {
        this.sensitivity = sensitivity;
    }

    /** The new scale is the node's x scale plus gapDelta * sensitivity, kept within min and max. */
    @Override
    public void onContinueTransformation(PinchGesture gesture) {
        float scale = getTransformableNode().getLocalScale().x + gesture.getGapDelta() * sensitivity;
        pendingScale = Math.max(minScale, Math.min(maxScale, scale));
    }

    @Override
    public void onUpdated(Node node, FrameTime frameTime) {
        if (pendingScale != null) {
            node.setLocalScale(new Vector3(pendingScale, pendingScale, pendingScale));
            pendingScale = null;
        }
    }
}
