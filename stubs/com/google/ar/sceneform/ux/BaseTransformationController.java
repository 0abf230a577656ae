// Stand-in for the AR UX library's transformation controller: turns gestures into changes of one node.
package com.google.ar.sceneform.ux;

import com.google.ar.sceneform.FrameTime;
import com.google.ar.sceneform.Node;

public abstract class BaseTransformationController<T> {
    private final BaseTransformableNode transformableNode;
    private boolean enabled = true;

    public BaseTransformationController(BaseTransformableNode transformableNode,
                                        BaseGestureRecognizer<T> gestureRecognizer) {
        this.transformableNode = transformableNode;
        gestureRecognizer.addController(this);
    }

    public BaseTransformableNode getTransformableNode() {
        return transformableNode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean canStartTransformation(T gesture) {
        return transformableNode.isSelected() && transformableNode.getScene() != null;
    }

    public abstract void onContinueTransformation(T gesture);

    public void onEndTransformation(T gesture) {
    }

    /** Called once per frame; here once after each gesture update. */
    public void onUpdated(Node node, FrameTime frameTime) {
    }

    /**
     * Each gesture update here runs continue, end and onUpdated once, in that order, while the
     * library starts a gesture once, continues it over many updates, ends it once, and calls
     * onUpdated every frame.
     */
    void handleGesture(T gesture) {
        if (!enabled || !canStartTransformation(gesture)) {
            return;
        }
        onContinueTransformation(gesture);
        onEndTransformation(gesture);
        onUpdated(transformableNode, new FrameTime(0f));
    }
}
