// Stand-in for the AR renderer's box collision shape: a size and a centre in local space.
package com.google.ar.sceneform.collision;

import com.google.ar.sceneform.math.Vector3;

public class Box extends CollisionShape {
    private final Vector3 size;
    private final Vector3 center;

    public Box() {
        this(Vector3.one(), Vector3.zero());
    }

    public Box(Vector3 size) {
        this(size, Vector3.zero());
    }

    public Box(Vector3 size, Vector3 center) {
        this.size = new Vector3(size);
        this.center = new Vector3(center);
    }

    /** A copy: changing it leaves the box as it is. */
    public Vector3 getSize() {
        return new Vector3(size);
    }

    /** A copy: changing it leaves the box as it is. */
    public Vector3 getCenter() {
        return new Vector3(center);
    }
}
