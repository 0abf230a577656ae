/*
 * Robolectric tests of how the main screen handles placed models, each built on ArTestSupport: a
 * model is placed by choosing a grid entry and tapping the floor, selected by touching it and
 * deselected by touching empty space. The activity's nodes list holds the placed nodes in order,
 * and activeNode holds the selected one. Colour checks read every submesh's baseColor, green for
 * the selected model and white otherwise. The scale bar keeps one progress value per model and
 * reloads it on selection.
 */
package com.melrilix.gloviusar;

import static com.melrilix.gloviusar.ArTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.ux.TwistGesture;
import com.melrilix.gloviusarutils.FoldersUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Placing, selecting, scaling, rotating, moving and clearing models on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ArModelsTest {
    private static final float[] GREEN = {0f, 1f, 0f};
    private static final float[] WHITE = {1f, 1f, 1f};

    @Test
    public void placesTheChosenSampleAtTheTapScaledByItsUnit() {
        GloviusARActivity activity = startApp();
        CustomNode node = placeModel(activity, "Bottle", 100, 120);

        assertSame(sceneView(activity).getScene(), node.getScene());
        assertEquals("Bottle", node.getNodeName());
        assertVector(sceneView(activity).viewPointToFloor(100, 120), node.getWorldPosition());
        assertVector(new Vector3(0.1f, 0.1f, 0.1f), node.getLocalScale()); // a mm sample
        TextView label = activity.findViewById(R.id.file_name);
        // The label shows the drag hint right after placing and switches to the model name only
        // after ten seconds of looper time.
        assertEquals(activity.getString(R.string.dragthecircle), label.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("Bottle", label.getText().toString());
    }

    @Test
    public void floorTapWithoutAUsableFileAddsNothing() {
        GloviusARActivity activity = startApp();
        // With nothing chosen in the grid, a floor tap only shows a toast.
        tapFloor(activity, 100, 100);
        assertEquals(activity.getString(R.string.plsselectmodel), ShadowToast.getTextOfLatestToast());

        tapGridEntry(activity, "Lamp");
        // Lamp is chosen but its file is gone, so the tap shows an error dialog and the scene
        // stays empty.
        assertTrue(new File(FoldersUtil.getSampleFilesFolder(), "Lamp.sfb").delete());
        tapFloor(activity, 100, 100);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error!", shadowOf(error).getTitle().toString());
        assertTrue(activity.nodes.isEmpty());
        assertTrue(sceneView(activity).getScene().getChildren().isEmpty());
    }

    @Test
    public void touchingAModelSelectsItAndEmptySpaceDeselects() {
        GloviusARActivity activity = startApp();
        CustomNode bicycle = placeModel(activity, "Bicycle", 80, 100);
        CustomNode lamp = placeModel(activity, "Lamp", 240, 100);
        // The box item stays hidden until a model is selected, and it appears only once the
        // analysis load finishes, hence the wait.
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.action_bb).isVisible());

        touchNode(activity, bicycle);
        assertColors(bicycle, GREEN);
        waitFor(() -> shadowOf(activity).getOptionsMenu().findItem(R.id.action_bb).isVisible());
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.action_analyze).isVisible());

        // Selecting a second model turns the first one back to white.
        touchNode(activity, lamp);
        assertColors(bicycle, WHITE);
        assertColors(lamp, GREEN);

        touch(activity, 160, 20);
        assertColors(lamp, WHITE);
        assertNull(activity.activeNode);
    }

    @Test
    public void scaleBarScalesOnlyTheSelectedModelAndKeepsItsProgress() {
        GloviusARActivity activity = startApp();
        CustomNode bicycle = placeModel(activity, "Bicycle", 80, 100); // cm: original size 1
        CustomNode bottle = placeModel(activity, "Bottle", 240, 100);  // mm: original size 0.1
        SeekBar bar = activity.findViewById(R.id.scaling);
        TextView label = activity.findViewById(R.id.scale_value);

        // With no model selected, a touch on the bar leaves progress at 50 and scales nothing.
        touchBar(bar, 0.9f);
        assertEquals(50, bar.getProgress());
        assertVector(new Vector3(1f, 1f, 1f), bicycle.getLocalScale());

        touchNode(activity, bicycle);
        touchBar(bar, 0.8f);
        // Scale is the model's original size times progress / 50, and the label shows progress /
        // 10: 80 gives a label of 8.0 and a scale of 1 × 80 / 50 = 1.6.
        assertEquals(80, bar.getProgress());
        assertEquals(8.0f, Float.parseFloat(label.getText().toString()), 1e-4f);
        assertEquals(1.6f, bicycle.getLocalScale().x, 1e-5f);

        touchNode(activity, bottle);
        // Selecting the bottle loads its own progress of 50; a touch at 20 then gives a label of
        // 2.0 and a scale of 0.1 × 20 / 50 = 0.04, leaving the bicycle at 1.6.
        assertEquals(50, bar.getProgress());
        touchBar(bar, 0.2f);
        assertEquals(2.0f, Float.parseFloat(label.getText().toString()), 1e-4f);
        assertEquals(0.04f, bottle.getLocalScale().x, 1e-6f);
        assertEquals(1.6f, bicycle.getLocalScale().x, 1e-5f);

        touchNode(activity, bicycle);
        // The bicycle's 80 comes back when it is selected again.
        assertEquals(80, bar.getProgress());
        assertEquals(8.0f, Float.parseFloat(label.getText().toString()), 1e-4f);
    }

    @Test
    public void rotateButtonsStepTheSharedAngleAndATwistTurnsTheModel() {
        GloviusARActivity activity = startApp();
        CustomNode node = placeModel(activity, "Bicycle", 160, 100);
        touchNode(activity, node);

        // The three buttons share one angle: each click adds 90 degrees, and the model is set to
        // the total about that button's axis alone, so the fourth click, at 360, lands on
        // identity.
        activity.findViewById(R.id.rotateX).performClick();
        assertRotation(Quaternion.axisAngle(new Vector3(1f, 0f, 0f), 90), node);
        activity.findViewById(R.id.rotateY).performClick();
        assertRotation(Quaternion.axisAngle(new Vector3(0f, 1f, 0f), 180), node);
        activity.findViewById(R.id.rotateZ).performClick();
        assertRotation(Quaternion.axisAngle(new Vector3(0f, 0f, 1f), 270), node);
        activity.findViewById(R.id.rotateX).performClick();
        assertRotation(Quaternion.identity(), node);

        // rate 0.5 set at placing: a -20 degree twist turns the model 10 degrees about up
        arFragment(activity).getTransformationSystem().getTwistRecognizer().dispatchGesture(new TwistGesture(-20f));
        assertRotation(Quaternion.axisAngle(Vector3.up(), 10), node);
    }

    @Test
    public void upAndDownMoveTheSelectedModelByATenthKeptPerModel() {
        GloviusARActivity activity = startApp();
        CustomNode bicycle = placeModel(activity, "Bicycle", 80, 100);
        CustomNode lamp = placeModel(activity, "Lamp", 240, 100);

        touchNode(activity, bicycle);
        // Each up or down click moves the selected model by 0.1 on y, and each model keeps its own
        // offset: three ups on the bicycle give 0.3, one down on the lamp gives -0.1.
        activity.findViewById(R.id.upmovement).performClick();
        activity.findViewById(R.id.upmovement).performClick();
        touchNode(activity, lamp);
        activity.findViewById(R.id.downmovement).performClick();
        touchNode(activity, bicycle);
        activity.findViewById(R.id.upmovement).performClick();

        assertEquals(0.3f, bicycle.getLocalPosition().y, 1e-5f);
        assertEquals(-0.1f, lamp.getLocalPosition().y, 1e-5f);
    }

    @Test
    public void clearRemovesTheOnlyModelOrJustTheSelectedOne() {
        GloviusARActivity activity = startApp();
        CustomNode only = placeModel(activity, "Bicycle", 160, 100);
        touchNode(activity, only);
        // With a single model, clear removes it at once.
        activity.clearAll.performClick();
        assertTrue(activity.nodes.isEmpty());
        // A removed node is detached from the scene.
        assertNull(only.getScene());
        // nothing stays selected: the bar ignores a touch again
        touchBar(activity.findViewById(R.id.scaling), 0.8f);
        assertEquals(50, activity.scalingBar.getProgress());

        CustomNode first = placeModel(activity, "Bicycle", 80, 100);
        CustomNode second = placeModel(activity, "Bicycle", 240, 100);
        touchNode(activity, first);
        // With two models and one selected, clear removes only the selected one.
        activity.clearAll.performClick();
        assertNull(first.getScene());
        assertEquals(1, activity.nodes.size());
        assertSame(second, activity.nodes.get(0));
        // the other placement of the same file keeps its data: deselecting it restores its colours
        touchNode(activity, second);
        touch(activity, 160, 20);
        assertColors(second, WHITE);
    }

    @Test
    public void clearWithSeveralAndNoneSelectedAsksFirst() {
        GloviusARActivity activity = startApp();
        CustomNode bicycle = placeModel(activity, "Bicycle", 80, 100);
        CustomNode lamp = placeModel(activity, "Lamp", 240, 100);

        // With two models and no selection, clear first shows a confirmation, and nothing is
        // removed until its positive button is pressed.
        activity.clearAll.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.clearallmodels), shadowOf(ask).getMessage().toString());
        assertEquals(2, activity.nodes.size());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.nodes.isEmpty());
        assertNull(bicycle.getScene());
        assertNull(lamp.getScene());
    }

    /** Touches the bar at the given fraction of its track, as a finger does. */
    private static void touchBar(SeekBar bar, float fraction) {
        // Maps the fraction onto the track between the paddings: 0.8 lands at the left padding
        // plus 80% of the inner width.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        tap(bar, x, bar.getHeight() / 2f);
    }

    private static void assertColors(CustomNode node, float[] rgb) {
        // Checks the base colour of every submesh, not just the first.
        for (int i = 0; i < node.getRenderable().getSubmeshCount(); i++) {
            assertArrayEquals(rgb, node.getRenderable().getMaterial(i).getParameter("baseColor"), 1e-6f);
        }
    }

    private static void assertVector(Vector3 expected, Vector3 actual) {
        assertArrayEquals(new float[]{expected.x, expected.y, expected.z},
                new float[]{actual.x, actual.y, actual.z}, 1e-5f);
    }

    private static void assertRotation(Quaternion expected, CustomNode node) {
        Quaternion actual = node.getLocalRotation();
        // Compares raw components, so a rotation given with the opposite sign would fail.
        assertArrayEquals(new float[]{expected.x, expected.y, expected.z, expected.w},
                new float[]{actual.x, actual.y, actual.z, actual.w}, 1e-5f);
    }
}
