// Stand-in for the AR device's hit result: the point where a tap met a plane.
package com.google.ar.core;

public class HitResult {
    private final Pose hitPose;

    public HitResult(Pose hitPose) {
        this.hitPose = hitPose;
    }

    public Pose getHitPose() {
        return hitPose;
    }

    /** Anchors at the hit point. */
    public Anchor createAnchor() {
        return new Anchor(hitPose);
    }
}
