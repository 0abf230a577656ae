// Stand-in for the AR UX library's drag gesture: one update of a one-finger drag.
package com.google.ar.sceneform.ux;

import com.google.ar.sceneform.math.Vector3;

public class DragGesture {
    private final Vector3 delta;

    public DragGesture(Vector3 delta) {
        this.delta = new Vector3(delta);
    }

    /** How far the finger moved since the previous update, in the node's parent space. */
    public Vector3 getDelta() {
        return new Vector3(delta);
    }
}
