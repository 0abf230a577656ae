// Stand-in for the AR renderer's anchor node: a node placed at an anchor's position.
package com.google.ar.sceneform;

import com.google.ar.core.Anchor;
import com.google.ar.core.Pose;
import com.google.ar.sceneform.math.Vector3;

public class AnchorNode extends Node {
    private Anchor anchor;

    public AnchorNode(Anchor anchor) {
        setAnchor(anchor);
    }

    public Anchor getAnchor() {
        return anchor;
    }

    /** Sets the local position to the anchor's; as a child of the scene that is its world position. */
    public void setAnchor(Anchor anchor) {
        this.anchor = anchor;
        if (anchor != null) {
            Pose pose = anchor.getPose();
            setLocalPosition(new Vector3(pose.tx(), pose.ty(), pose.tz()));
        }
    }
}
