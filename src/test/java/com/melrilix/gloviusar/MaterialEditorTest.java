/*
 * Drives the material editor on placed Bicycle models: picking a part in the part list, changing
 * its colour, metallic and roughness in EditorDialog and ColorPickerDialog, and closing with OK or
 * cancel. Results are checked on the model's material parameters and in Bicycle.json under the
 * files folder, read back through JsonOperationsUtils. The first test shows OK storing edits that
 * a later placement of the model takes up and that the editor shows again; the second shows cancel
 * undoing a live edit and writing nothing. The helpers always act on the dialog ShadowDialog
 * reports as latest, so each must be called while its dialog is the newest.
 */
package com.melrilix.gloviusar;

import static com.melrilix.gloviusar.ArTestSupport.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.ar.sceneform.rendering.Material;
import com.melrilix.gloviusarlib.ColorPickerDialog;
import com.melrilix.gloviusarlib.EditorDialog;
import com.melrilix.gloviusarlib.MaterialData;
import com.melrilix.gloviusarutils.JsonOperationsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class MaterialEditorTest {
    /**
     * Colours as float channels from 0 to 1: MUD is the saved 85, 61, 49 divided by 255, and
     * PICKED matches the colour picker's slider values 10, 120 and 200.
     */
    private static final float[] WHITE = {1f, 1f, 1f};
    private static final float[] GREEN = {0f, 1f, 0f};
    private static final float[] MUD = {85 / 255f, 61 / 255f, 49 / 255f};
    private static final float[] PICKED = {10 / 255f, 120 / 255f, 200 / 255f};

    /**
     * Calls onOptionsItemSelected with the toolbar's editor item directly, then idles so the part
     * list dialog is shown.
     */
    private static void tapEditorMenu(GloviusARActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.app_bar);
        activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_editor));
        idle();
    }

    /** The row of the open part list showing part, scrolling the list down, then up, to find it. */
    private static View row(String part) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.items_list);
        // Scrolls 30 pixels down for the first 2 × count steps and 30 pixels up for the rest; with
        // 10 parts that is 20 steps down, then 20 up, before giving up.
        for (int step = 0; step < 4 * list.getCount(); step++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (part.equals(((TextView) list.getChildAt(i).findViewById(R.id.items_name)).getText().toString())) {
                    return list.getChildAt(i);
                }
            }
            list.scrollListBy(step < 2 * list.getCount() ? 30 : -30);
            idle();
        }
        throw new AssertionError("No part " + part);
    }

    /** Taps the edit icon of part in the open part list: the list closes and the editor opens. */
    private static EditorDialog edit(String part) {
        // Kept before the click, since afterwards the latest dialog is the editor and the list's
        // closing could no longer be checked.
        Dialog list = ShadowDialog.getLatestDialog();
        row(part).findViewById(R.id.edit_item).performClick();
        idle();
        assertFalse(list.isShowing());
        return (EditorDialog) ShadowDialog.getLatestDialog();
    }

    private static float[] colour(CustomNode node, int part) {
        // The live baseColor of the material at index part on the node's renderable.
        return node.getRenderable().getMaterial(part).getParameter("baseColor");
    }

    private static boolean bordered(EditorDialog editor, int view, int borderDrawable) {
        // Drawables loaded from the same resource share one constant state, so this tells which
        // border drawable the view's background came from.
        return editor.findViewById(view).getBackground().getConstantState()
                == editor.getContext().getDrawable(borderDrawable).getConstantState();
    }

    @Test
    public void okSavesTheEditAndTheNextPlacementOfTheModelShowsIt() throws Exception {
        GloviusARActivity activity = startApp();
        int w = sceneView(activity).getWidth(), h = sceneView(activity).getHeight();
        CustomNode first = placeModel(activity, "Bicycle", w / 2f, h / 2f);
        touchNode(activity, first);

        tapEditorMenu(activity);
        // While the part list is open the capture button and the scale controls are hidden.
        assertEquals(View.INVISIBLE, activity.capture.getVisibility());
        assertEquals(View.INVISIBLE, activity.scaleParentLayout.getVisibility());
        // Selecting Pedals by name marks its row black and tints material 5 green, while material
        // 0 keeps white.
        row("Pedals").findViewById(R.id.items_name).performClick();
        assertEquals(Color.BLACK, ((ColorDrawable) row("Pedals").getBackground()).getColor());
        assertArrayEquals(GREEN, colour(first, 5), 1e-6f);
        assertArrayEquals(WHITE, colour(first, 0), 1e-6f);
        EditorDialog editor = edit("Frame");
        // Mud and both sliders act at once: the frame shows MUD before OK is pressed.
        editor.findViewById(R.id.parent_mud_view).performClick();
        ((SeekBar) editor.findViewById(R.id.mettalic_seekbar)).setProgress(30);
        ((SeekBar) editor.findViewById(R.id.roughness_seekbar)).setProgress(60);
        assertArrayEquals(MUD, colour(first, 0), 1e-6f);
        editor.findViewById(R.id.ok).performClick();
        idle();
        // OK closes the editor and brings the capture button back.
        assertEquals(View.VISIBLE, activity.capture.getVisibility());
        // a second part edited in the same session keeps its own stored metallic and roughness
        tapEditorMenu(activity);
        // Gold for Pedals without touching its sliders; it is saved as 255, 220, 157 with metallic
        // and roughness 0.
        edit("Pedals").findViewById(R.id.parent_gold_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        idle();

        MaterialData saved = savedMaterials(activity);
        // Slider progress is saved as a fraction of 100: 30 gives 0.3 and 60 gives 0.6.
        assertPart(saved.getMaterials().get(0), "Frame", new int[]{85, 61, 49}, 0.3f, 0.6f);
        assertPart(saved.getMaterials().get(5), "Pedals", new int[]{255, 220, 157}, 0f, 0f);
        // A part never opened in the editor is saved with edited false.
        assertFalse(saved.getMaterials().get(1).isEdited());
        touch(activity, 5, 5);
        // The touch at (5, 5) leaves the saved mud colour on the first model.
        assertArrayEquals(MUD, colour(first, 0), 1e-6f);

        // A second Bicycle placed 150 pixels to the right must load the saved edits: MUD with 0.3
        // and 0.6 on the frame, metallic 0 on the pedals and white on unedited part 1.
        CustomNode second = placeModel(activity, "Bicycle", w / 2f + 150, h / 2f);
        Material frame = second.getRenderable().getMaterial(0);
        assertArrayEquals(MUD, frame.getParameter("baseColor"), 1e-6f);
        assertArrayEquals(new float[]{0.3f}, frame.getParameter("metallic"), 1e-6f);
        assertArrayEquals(new float[]{0.6f}, frame.getParameter("roughness"), 1e-6f);
        assertArrayEquals(new float[]{0f}, second.getRenderable().getMaterial(5).getParameter("metallic"), 1e-6f);
        assertArrayEquals(WHITE, colour(second, 1), 1e-6f);
        // Loading the saved materials must not leave Bicycle.json open in this process.
        assertFalse(heldOpen(new File(activity.getFilesDir(), "Bicycle.json")));

        touchNode(activity, second);
        tapEditorMenu(activity);
        editor = edit("Frame");
        // Reopening the frame shows the mud border, not gold, and the sliders at the saved 30 and
        // 60.
        assertTrue(bordered(editor, R.id.mud_view, R.drawable.custom_color_mud_border));
        assertFalse(bordered(editor, R.id.gold_view, R.drawable.custom_color_gold_border));
        assertEquals(30, ((SeekBar) editor.findViewById(R.id.mettalic_seekbar)).getProgress());
        assertEquals(60, ((SeekBar) editor.findViewById(R.id.roughness_seekbar)).getProgress());
        // OK after moving only a slider keeps the part's stored colour
        ((SeekBar) editor.findViewById(R.id.mettalic_seekbar)).setProgress(80);
        editor.findViewById(R.id.ok).performClick();
        // Slider 80 is saved as 0.8 while the colour stays 85, 61, 49 and roughness 0.6.
        assertPart(savedMaterials(activity).getMaterials().get(0), "Frame", new int[]{85, 61, 49}, 0.8f, 0.6f);
    }

    private static MaterialData savedMaterials(GloviusARActivity activity) throws Exception {
        // Parses the current Bicycle.json from the files folder into MaterialData.
        return JsonOperationsUtils.jsonToObjMaterialData(
                new String(Files.readAllBytes(new File(activity.getFilesDir(), "Bicycle.json").toPath())));
    }

    /** Whether this process holds file open (Linux lists each open file under /proc/self/fd). */
    private static boolean heldOpen(File file) throws Exception {
        // The canonical path is compared, since each descriptor link under /proc/self/fd resolves
        // to the file's real path.
        String path = file.getCanonicalPath();
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.anyMatch(fd -> {
                try {
                    return Files.readSymbolicLink(fd).toString().equals(path);
                } catch (IOException closed) {
                    return false;
                }
            });
        }
    }

    private static void assertPart(MaterialData.Material part, String name, int[] rgb, float metallic, float roughness) {
        assertEquals(name, part.getName());
        assertTrue(part.isEdited());
        // Base colour is compared as the saved integer channels, metallic and roughness within
        // 1e-6.
        assertArrayEquals(rgb, part.getParameter().getBaseColor());
        assertEquals(metallic, part.getParameter().getMetallic(), 1e-6f);
        assertEquals(roughness, part.getParameter().getRoughness(), 1e-6f);
    }

    @Test
    public void cancelDropsTheEditAndNothingSelectedShowsAToast() throws Exception {
        GloviusARActivity activity = startApp();
        CustomNode bicycle = placeModel(activity, "Bicycle", sceneView(activity).getWidth() / 2f, sceneView(activity).getHeight() / 2f);
        touchNode(activity, bicycle);

        tapEditorMenu(activity);
        // Cancelling the part list itself brings the capture button back.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertEquals(View.VISIBLE, activity.capture.getVisibility());

        tapEditorMenu(activity);
        EditorDialog editor = edit("Frame");
        editor.findViewById(R.id.parent_custom_color_picker).performClick();
        idle();
        ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) picker.findViewById(R.id.color_picker_red)).setProgress(10);
        ((SeekBar) picker.findViewById(R.id.color_picker_green)).setProgress(120);
        ((SeekBar) picker.findViewById(R.id.color_picker_blue)).setProgress(200);
        // The picked colour shows at once on material 0 as 10, 120 and 200 divided by 255.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertArrayEquals(PICKED, colour(bicycle, 0), 1e-6f);
        ((SeekBar) editor.findViewById(R.id.mettalic_seekbar)).setProgress(50);
        // Cancel after a colour pick and a slider move must drop both edits.
        editor.cancel();
        idle();
        assertFalse(editor.isShowing());
        assertEquals(View.VISIBLE, activity.capture.getVisibility());

        touch(activity, 5, 5);
        assertArrayEquals(WHITE, colour(bicycle, 0), 1e-6f);
        // After cancel the frame is white again and never received a metallic parameter.
        assertNull(bicycle.getRenderable().getMaterial(0).getParameter("metallic"));
        // File.length gives 0 both for a missing file and an empty one, so either way nothing was
        // saved.
        assertEquals(0, new File(activity.getFilesDir(), "Bicycle.json").length());

        tapEditorMenu(activity);
        // After the touch at (5, 5) the editor menu shows the select-model toast instead of
        // opening the part list.
        assertEquals(activity.getString(R.string.selectmodeltoedit), ShadowToast.getTextOfLatestToast());
    }
}
