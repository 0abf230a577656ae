// Stand-in for the AR UX library's twist gesture: one update of a two-finger rotation.
package com.google.ar.sceneform.ux;

public class TwistGesture {
    private final float deltaRotationDegrees;

    public TwistGesture(float deltaRotationDegrees) {
        this.deltaRotationDegrees = deltaRotationDegrees;
    }

    /** Degrees the fingers turned since the previous update. */
    public float getDeltaRotationDegrees() {
        return deltaRotationDegrees;
    }
}
