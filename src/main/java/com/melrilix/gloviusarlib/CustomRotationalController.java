/*
 * Replaces Sceneform's twist rotation. Each twist update turns the node by the twist delta times
 * the rotation rate, with the sign flipped. The axis follows rotationDegree: up by default,
 * forward at 90 and back at 270.
 */
package com.melrilix.gloviusarlib;

import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.ux.BaseTransformableNode;
import com.google.ar.sceneform.ux.RotationController;
import com.google.ar.sceneform.ux.TwistGesture;
import com.google.ar.sceneform.ux.TwistGestureRecognizer;

public class CustomRotationalController extends RotationController {
    /**
     * Only 90 and 270 change the axis. Any other value, such as 0 or 180, uses the up axis.
     */
    int rotationDegree =0;
    public CustomRotationalController(BaseTransformableNode transformableNode, TwistGestureRecognizer gestureRecognizer) {
        super(transformableNode, gestureRecognizer);
    }

    @Override
    public void onContinueTransformation(TwistGesture e) {
        // Example: a twist delta of 10 degrees at a rate of 2.5 gives -25 degrees.
        float rotationRateDegrees = -e.getDeltaRotationDegrees() * getRotationRateDegrees();
        Quaternion rotationDelta =new Quaternion(Vector3.up(), rotationRateDegrees);
        if(rotationDegree==90)
            rotationDelta = new Quaternion(Vector3.forward(), rotationRateDegrees);
        if(rotationDegree==270)
            rotationDelta = new Quaternion(Vector3.back(), rotationRateDegrees);

        // Multiplying the current rotation by the delta on its right applies the turn in the
        // node's own local frame.
        Quaternion newRotation =  Quaternion.multiply( getTransformableNode().getLocalRotation(),rotationDelta);
        getTransformableNode().setLocalRotation(newRotation);
    }
    public void setRotationDegree(int degree){
        rotationDegree=degree;
    }
}
