// Stand-in for the AR renderer's scene: the node tree shown by an ArSceneView, with hit testing and touch routing.
package com.google.ar.sceneform;

import android.view.MotionEvent;

import com.google.ar.sceneform.collision.Box;
import com.google.ar.sceneform.math.Vector3;

import java.util.ArrayList;
import java.util.List;

/**
 * Touches are routed per gesture, as in the AR library: at ACTION_DOWN the node hit gets the event
 * first (passing what it does not consume on to its parent nodes); if one consumes it, the node hit
 * becomes the gesture's target, otherwise the scene's OnTouchListener gets the event. Later events
 * of a gesture with a target go to that node only; those of a gesture without one go to the scene's
 * OnTouchListener.
 */
public class Scene extends NodeParent {
    public interface OnTouchListener {
        boolean onSceneTouched(HitTestResult hitTestResult, MotionEvent motionEvent);
    }

    private final ArSceneView view;
    private OnTouchListener onTouchListener;
    private Node touchTarget;

    Scene(ArSceneView view) {
        this.view = view;
    }

    public ArSceneView getView() {
        return view;
    }

    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    /**
     * Casts a ray straight down from the camera above the touched floor point (see ArSceneView)
     * and returns the nearest node whose renderable has a Box it crosses, or a result with no node
     * and the floor point.
     */
    public HitTestResult hitTest(MotionEvent motionEvent) {
        Vector3 floor = view.viewPointToFloor(motionEvent.getX(), motionEvent.getY());
        Vector3 origin = new Vector3(floor.x, ArSceneView.CAMERA_HEIGHT, floor.z);
        Vector3 down = new Vector3(0f, -1f, 0f);
        HitTestResult result = new HitTestResult(null, ArSceneView.CAMERA_HEIGHT, floor);
        float nearest = Float.MAX_VALUE;
        ArrayList<Node> nodes = new ArrayList<>();
        collect(this, nodes);
        for (Node node : nodes) {
            if (!(node.getCollisionShape() instanceof Box)) {
                continue;
            }
            float distance = rayBoxDistance((Box) node.getCollisionShape(),
                    node.worldToLocalPoint(origin), node.worldToLocalDirection(down));
            if (distance >= 0f && distance < nearest) {
                nearest = distance;
                result = new HitTestResult(node, distance, Vector3.add(origin, down.scaled(distance)));
            }
        }
        return result;
    }

    HitTestResult dispatchTouchEvent(MotionEvent motionEvent) {
        HitTestResult hitTestResult = hitTest(motionEvent);
        int action = motionEvent.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchTarget = null;
        }
        if (touchTarget != null) {
            touchTarget.dispatchTouchEvent(hitTestResult, motionEvent);
        } else if (action == MotionEvent.ACTION_DOWN && hitTestResult.getNode() != null
                && hitTestResult.getNode().dispatchTouchEvent(hitTestResult, motionEvent)) {
            touchTarget = hitTestResult.getNode();
        } else if (onTouchListener != null) {
            onTouchListener.onSceneTouched(hitTestResult, motionEvent);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchTarget = null;
        }
        return hitTestResult;
    }

    private static void collect(NodeParent parent, List<Node> out) {
        for (Node child : parent.children) {
            out.add(child);
            collect(child, out);
        }
    }

    /** Distance along the ray (in the ray's parameter) to where it enters the box, or -1 if it misses. */
    private static float rayBoxDistance(Box box, Vector3 origin, Vector3 direction) {
        Vector3 half = box.getSize().scaled(0.5f);
        Vector3 center = box.getCenter();
        float[] o = {origin.x - center.x, origin.y - center.y, origin.z - center.z};
        float[] d = {direction.x, direction.y, direction.z};
        float[] h = {half.x, half.y, half.z};
        float near = -Float.MAX_VALUE;
        float far = Float.MAX_VALUE;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1e-9f) {
                if (Math.abs(o[i]) > h[i]) {
                    return -1f;
                }
            } else {
                float t1 = (-h[i] - o[i]) / d[i];
                float t2 = (h[i] - o[i]) / d[i];
                near = Math.max(near, Math.min(t1, t2));
                far = Math.min(far, Math.max(t1, t2));
            }
        }
        if (near > far || far < 0f) {
            return -1f;
        }
        return Math.max(near, 0f);
    }
}
