// Stand-in for the AR UX library's rotation controller: a twist turns the node about its up axis.
package com.google.ar.sceneform.ux;

import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;

public class RotationController extends BaseTransformationController<TwistGesture> {
    private float rotationRateDegrees = 2.5f;

    public RotationController(BaseTransformableNode transformableNode, TwistGestureRecognizer gestureRecognizer) {
        super(transformableNode, gestureRecognizer);
    }

    public float getRotationRateDegrees() {
        return rotationRateDegrees;
    }

    public void setRotationRateDegrees(float rotationRateDegrees) {
        this.rotationRateDegrees = rotationRateDegrees;
    }

    /** Turns by -delta * rate degrees about the node's local up axis. */
    @Override
    public void onContinueTransformation(TwistGesture gesture) {
        float degrees = -gesture.getDeltaRotationDegrees() * rotationRateDegrees;
        BaseTransformableNode node = getTransformableNode();
        node.setLocalRotation(Quaternion.multiply(node.getLocalRotation(), new Quaternion(Vector3.up(), degrees)));
    }
}
