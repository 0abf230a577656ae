// Stand-in for the AR device's pose: here only a position in world space (metres).
package com.google.ar.core;

public class Pose {
    private final float tx;
    private final float ty;
    private final float tz;

    public Pose(float tx, float ty, float tz) {
        this.tx = tx;
        this.ty = ty;
        this.tz = tz;
    }

    public float tx() {
        return tx;
    }

    public float ty() {
        return ty;
    }

    public float tz() {
        return tz;
    }
}
