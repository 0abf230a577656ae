// Stand-in for the AR engine's camera view: a SurfaceView showing a Scene seen from straight above.
package com.google.ar.sceneform;

import android.content.Context;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;

import com.google.ar.core.HitResult;
import com.google.ar.core.Pose;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.PlaneRenderer;

/**
 * The camera looks straight down at a virtual floor (the plane y = 0) from CAMERA_HEIGHT. The
 * view's centre is above the world origin; view x grows with world x, view y with world z, at
 * PIXELS_PER_METER: view point (px, py) is floor point ((px - width / 2) / 1000, 0,
 * (py - height / 2) / 1000). A touch goes to the scene (see Scene); an ACTION_UP that hits no node
 * is also a tap on the floor, given to the OnFloorTapListener.
 */
public class ArSceneView extends SurfaceView {
    public static final float PIXELS_PER_METER = 1000f;
    public static final float CAMERA_HEIGHT = 1000f;

    public interface OnFloorTapListener {
        void onFloorTap(HitResult hitResult, MotionEvent motionEvent);
    }

    private final Scene scene = new Scene(this);
    private final PlaneRenderer planeRenderer = new PlaneRenderer();
    private OnFloorTapListener onFloorTapListener;
    private Surface mirroringSurface;

    public ArSceneView(Context context) {
        super(context);
    }

    public Scene getScene() {
        return scene;
    }

    public PlaneRenderer getPlaneRenderer() {
        return planeRenderer;
    }

    public void setOnFloorTapListener(OnFloorTapListener onFloorTapListener) {
        this.onFloorTapListener = onFloorTapListener;
    }

    /** The floor point under view point (x, y). */
    public Vector3 viewPointToFloor(float x, float y) {
        return new Vector3((x - getWidth() / 2f) / PIXELS_PER_METER, 0f,
                (y - getHeight() / 2f) / PIXELS_PER_METER);
    }

    /** The view point {x, y} above a world point (its height is ignored). */
    public float[] worldToViewPoint(Vector3 point) {
        return new float[]{point.x * PIXELS_PER_METER + getWidth() / 2f,
                point.z * PIXELS_PER_METER + getHeight() / 2f};
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        HitTestResult hitTestResult = scene.dispatchTouchEvent(motionEvent);
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP
                && hitTestResult.getNode() == null && onFloorTapListener != null) {
            Vector3 point = hitTestResult.getPoint();
            onFloorTapListener.onFloorTap(new HitResult(new Pose(point.x, point.y, point.z)), motionEvent);
        }
        return true;
    }

    /** Starts copying each frame into surface (e.g. a video encoder's), in the given rectangle. */
    public void startMirroringToSurface(Surface surface, int left, int bottom, int width, int height) {
        mirroringSurface = surface;
    }

    public void stopMirroringToSurface(Surface surface) {
        if (mirroringSurface == surface) {
            mirroringSurface = null;
        }
    }

    /** The surface frames are copied into, or null when not mirroring. */
    public Surface getMirroringSurface() {
        return mirroringSurface;
    }
}
