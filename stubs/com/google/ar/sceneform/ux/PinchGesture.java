// Stand-in for the AR UX library's pinch gesture: one update of a two-finger pinch.
package com.google.ar.sceneform.ux;

public class PinchGesture {
    private final float gapDelta;

    public PinchGesture(float gapDelta) {
        this.gapDelta = gapDelta;
    }

    /** How much the gap between the fingers grew since the previous update (negative: shrank). */
    public float getGapDelta() {
        return gapDelta;
    }
}
