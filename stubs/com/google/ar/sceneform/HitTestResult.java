// Stand-in for the AR renderer's scene hit test result: the node hit (or null), its distance and point.
package com.google.ar.sceneform;

import com.google.ar.sceneform.math.Vector3;

public class HitTestResult {
    private final Node node;
    private final float distance;
    private final Vector3 point;

    public HitTestResult(Node node, float distance, Vector3 point) {
        this.node = node;
        this.distance = distance;
        this.point = new Vector3(point);
    }

    /** The nearest node hit, or null when the touch met only the floor. */
    public Node getNode() {
        return node;
    }

    public float getDistance() {
        return distance;
    }

    /** The world point hit: on the node's box, or on the floor (y = 0). */
    public Vector3 getPoint() {
        return new Vector3(point);
    }
}
