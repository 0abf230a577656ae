package com.melrilix.gloviusar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.ar.sceneform.ArSceneView;
import com.google.ar.sceneform.collision.Box;
import com.google.ar.sceneform.math.Vector3;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/**
 * Drives the main screen the way a user does. The AR view shows the floor from straight above:
 * view pixel (x, y) is floor point ((x - width / 2) / 1000, 0, (y - height / 2) / 1000) metres, and
 * a touch there hits the nearest placed model whose box lies under it.
 */
public final class ArTestSupport {
    private ArTestSupport() {
    }

    /** Starts the launcher activity and lets its queued work run. */
    public static GloviusARActivity startApp() {
        GloviusARActivity activity = Robolectric.buildActivity(GloviusARActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static GloviusArFragment arFragment(GloviusARActivity activity) {
        return (GloviusArFragment) activity.getSupportFragmentManager().findFragmentById(R.id.sceneform_fragment);
    }

    public static ArSceneView sceneView(GloviusARActivity activity) {
        return arFragment(activity).getArSceneView();
    }

    /** Clicks the grid cell showing fileName (as the grid shows it, e.g. "Bicycle"). */
    public static void tapGridEntry(GloviusARActivity activity, String fileName) {
        RecyclerView grid = activity.findViewById(R.id.gridview);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            grid.scrollToPosition(i);
            grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(grid.getHeight(), 1), View.MeasureSpec.EXACTLY));
            grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
            TextView name = holder == null ? null : holder.itemView.findViewById(R.id.file_list_name);
            if (name != null && fileName.equals(name.getText().toString())) {
                holder.itemView.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("No grid entry " + fileName);
    }

    /** ACTION_DOWN then ACTION_UP at view pixel (x, y) of the AR view, then idles. */
    public static void touch(GloviusARActivity activity, float x, float y) {
        tap(sceneView(activity), x, y);
    }

    /** ACTION_DOWN then ACTION_UP at pixel (x, y) of the view, as a finger does, then idles. */
    public static void tap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    /**
     * Runs the main looper until condition holds, for work on other threads (20 s at most). Real
     * time passes: SystemClock.sleep would only move the looper clock on.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        for (idle(); !condition.getAsBoolean(); idle()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps the floor at (x, y): with a file chosen, the model is placed there once idle. */
    public static void tapFloor(GloviusARActivity activity, float x, float y) {
        touch(activity, x, y);
    }

    /** Chooses fileName in the grid and taps the floor at (x, y); returns the node placed, or null. */
    public static CustomNode placeModel(GloviusARActivity activity, String fileName, float x, float y) {
        int before = activity.nodes.size();
        tapGridEntry(activity, fileName);
        tapFloor(activity, x, y);
        return activity.nodes.size() > before ? activity.nodes.get(activity.nodes.size() - 1) : null;
    }

    /** Touches the view pixel above the centre of the node's box (where it was placed, unless moved). */
    public static void touchNode(GloviusARActivity activity, CustomNode node) {
        Vector3 center = node.localToWorldPoint(((Box) node.getCollisionShape()).getCenter());
        float[] point = sceneView(activity).worldToViewPoint(center);
        touch(activity, point[0], point[1]);
    }
}
