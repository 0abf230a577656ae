// Stand-in for the AR renderer's scene node: parent and children, local transform, renderable, touch listener.
package com.google.ar.sceneform;

import android.view.MotionEvent;

import com.google.ar.sceneform.collision.CollisionShape;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.Renderable;

/**
 * A node's transform is scale, then rotation, then position, relative to its parent node (or to
 * the world when its parent is the scene or nothing). Getters and setters copy their vectors.
 */
public class Node extends NodeParent {
    public interface OnTouchListener {
        boolean onTouch(HitTestResult hitTestResult, MotionEvent motionEvent);
    }

    private NodeParent parent;
    private Vector3 localPosition = Vector3.zero();
    private Quaternion localRotation = Quaternion.identity();
    private Vector3 localScale = Vector3.one();
    private Renderable renderable;
    private OnTouchListener onTouchListener;

    /** Moves the node to a new parent (a node or the scene); null detaches it. */
    public void setParent(NodeParent newParent) {
        if (parent == newParent) {
            return;
        }
        if (parent != null) {
            parent.children.remove(this);
        }
        parent = newParent;
        if (newParent != null) {
            newParent.children.add(this);
        }
    }

    /** The parent node, or null when the parent is the scene or there is none. */
    public Node getParent() {
        return parent instanceof Node ? (Node) parent : null;
    }

    /** The scene this node is in, or null when it is detached. */
    public Scene getScene() {
        if (parent instanceof Scene) {
            return (Scene) parent;
        }
        return parent instanceof Node ? ((Node) parent).getScene() : null;
    }

    public Vector3 getLocalPosition() {
        return new Vector3(localPosition);
    }

    public void setLocalPosition(Vector3 position) {
        localPosition = new Vector3(position);
    }

    public Quaternion getLocalRotation() {
        return new Quaternion(localRotation);
    }

    public void setLocalRotation(Quaternion rotation) {
        localRotation = new Quaternion(rotation);
    }

    public Vector3 getLocalScale() {
        return new Vector3(localScale);
    }

    public void setLocalScale(Vector3 scale) {
        localScale = new Vector3(scale);
    }

    public Vector3 getWorldPosition() {
        return localToWorldPoint(Vector3.zero());
    }

    public Vector3 localToWorldPoint(Vector3 point) {
        Vector3 scaled = new Vector3(point.x * localScale.x, point.y * localScale.y, point.z * localScale.z);
        Vector3 inParent = Vector3.add(localRotation.rotateVector(scaled), localPosition);
        Node parentNode = getParent();
        return parentNode == null ? inParent : parentNode.localToWorldPoint(inParent);
    }

    public Vector3 worldToLocalPoint(Vector3 point) {
        Node parentNode = getParent();
        Vector3 inParent = parentNode == null ? point : parentNode.worldToLocalPoint(point);
        return unscale(localRotation.inverted().rotateVector(Vector3.subtract(inParent, localPosition)));
    }

    public Vector3 worldToLocalDirection(Vector3 direction) {
        Node parentNode = getParent();
        Vector3 inParent = parentNode == null ? direction : parentNode.worldToLocalDirection(direction);
        return unscale(localRotation.inverted().rotateVector(inParent));
    }

    private Vector3 unscale(Vector3 v) {
        return new Vector3(v.x / localScale.x, v.y / localScale.y, v.z / localScale.z);
    }

    public Renderable getRenderable() {
        return renderable;
    }

    public void setRenderable(Renderable renderable) {
        this.renderable = renderable;
    }

    /** The renderable's collision shape (a Box), or null without a renderable. */
    public CollisionShape getCollisionShape() {
        return renderable == null ? null : renderable.getCollisionShape();
    }

    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    /** The touch listener, then onTouchEvent, then the parent node, until one consumes it. */
    public boolean dispatchTouchEvent(HitTestResult hitTestResult, MotionEvent motionEvent) {
        if (onTouchListener != null && onTouchListener.onTouch(hitTestResult, motionEvent)) {
            return true;
        }
        if (onTouchEvent(hitTestResult, motionEvent)) {
            return true;
        }
        Node parentNode = getParent();
        return parentNode != null && parentNode.dispatchTouchEvent(hitTestResult, motionEvent);
    }

    public boolean onTouchEvent(HitTestResult hitTestResult, MotionEvent motionEvent) {
        return false;
    }
}
