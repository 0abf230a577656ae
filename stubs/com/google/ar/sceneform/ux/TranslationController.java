// Stand-in for the AR UX library's translation controller: a drag moves the node.
package com.google.ar.sceneform.ux;

import com.google.ar.sceneform.math.Vector3;

public class TranslationController extends BaseTransformationController<DragGesture> {
    public TranslationController(BaseTransformableNode transformableNode, DragGestureRecognizer gestureRecognizer) {
        super(transformableNode, gestureRecognizer);
    }

    @Override
    public void onContinueTransformation(DragGesture gesture) {
        BaseTransformableNode node = getTransformableNode();
        node.setLocalPosition(Vector3.add(node.getLocalPosition(), gesture.getDelta()));
    }
}
