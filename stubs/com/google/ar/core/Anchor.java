// Stand-in for the AR device's anchor: a fixed point in world space.
package com.google.ar.core;

public class Anchor {
    private final Pose pose;

    Anchor(Pose pose) {
        this.pose = pose;
    }

    public Pose getPose() {
        return pose;
    }

    /** The stand-in tracks nothing, so there is nothing to stop. */
    public void detach() {
    }
}
