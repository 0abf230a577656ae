/*
 * Robolectric tests of the model analysis features, driven through ArTestSupport: the box toggled
 * by the toolbar's action_bb item and the dialog opened by action_analyze. Each test places models
 * through the grid and a floor tap, and selects one before using the menu. The box test follows
 * the toggle through its states: transforms are reset and controls locked while the box shows,
 * then restored when it is toggled off. The dialog test reads the list back row by row from its
 * adapter.
 */
package com.melrilix.gloviusar;

import static com.melrilix.gloviusar.ArTestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.MaterialFactory;
import com.google.ar.sceneform.rendering.ViewRenderable;
import com.melrilix.gloviusarlib.AnalyzeDialog;
import com.melrilix.gloviusarutils.FoldersUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {

    private static Menu menu(GloviusARActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.app_bar)).getMenu();
    }

    /**
     * Calls the activity's handler directly instead of clicking, then idles the main looper so any
     * work it posts has run before the caller asserts.
     */
    private static void tapMenu(GloviusARActivity activity, int id) {
        activity.onOptionsItemSelected(menu(activity).findItem(id));
        idle();
    }

    /** Touches the node and waits for its analysis file to load (the box item appears). */
    private static void select(GloviusARActivity activity, CustomNode node) {
        touchNode(activity, node);
        waitFor(() -> menu(activity).findItem(R.id.action_bb).isVisible());
    }

    private static List<String> labels(CustomNode node) {
        List<String> labels = new ArrayList<>();
        for (Node n : boxNodes(node)) {
            if (n.getRenderable() instanceof ViewRenderable) {
                labels.add(((TextView) ((ViewRenderable) n.getRenderable()).getView().findViewById(R.id.dimension)).getText()
                        + " @" + n.getLocalScale().x);
            }
        }
        return labels;
    }

    /**
     * Box pieces are the model's siblings, so removing the model from a copy of its parent's
     * children leaves only them; an empty list means no box.
     */
    private static List<Node> boxNodes(CustomNode node) {
        List<Node> box = new ArrayList<>(node.getParent().getChildren());
        box.remove(node);
        return box;
    }

    @Test
    public void boxShowsColouredEdgesAndDimensionLabelsThenGoesAwayAgain() throws Exception {
        // a downloaded cloud model whose stored name carries the unit "mt" (metres)
        String stored = "0123456789abcdef0123456789abcdef0123mtStand";
        // The model file and the analysis file share the stored name, and both are written before
        // the app starts.
        Files.write(new File(FoldersUtil.getFilesFolder(), stored + ".sfb").toPath(), "Pole\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(FoldersUtil.getAnalyzeFolder(), stored + ".json").toPath(), ("{\"feature\":{\"Analyse\":[{\"NODENAME\":\"Stand\","
                + "\"DIMENSIONS\":{\"Length\":\"0.40\",\"Width\":\"0.30\",\"Depth\":\"0.90\"},\"BOM\":{\"Pole\":\"1\"},"
                + "\"ATTRIBUTES\":{\"Unit\":\"m\"}}]}}").getBytes(StandardCharsets.UTF_8));
        GloviusARActivity activity = startApp();
        int w = sceneView(activity).getWidth(), h = sceneView(activity).getHeight();
        CustomNode stand = placeModel(activity, "Stand", w / 2f, h / 2f);
        select(activity, stand);
        tapMenu(activity, R.id.action_bb);
        assertEquals(List.of("Length 0.40 @0.4", "Width 0.30 @0.3", "Depth 0.90 @0.9"), labels(stand));
        tapMenu(activity, R.id.action_bb);
        activity.clearAll.performClick();

        CustomNode lamp = placeModel(activity, "Lamp", w / 2f, h / 2f);
        CustomNode bicycle = placeModel(activity, "Bicycle", w / 2f + 150, h / 2f);
        // Scale as placed, before the bar changes it; showing the box must bring the lamp back to
        // this value.
        Vector3 placedScale = lamp.getLocalScale();
        select(activity, lamp);
        activity.scalingBar.setProgress(80);
        activity.findViewById(R.id.rotateX).performClick();
        float barScale = lamp.getLocalScale().x;

        tapMenu(activity, R.id.action_bb);
        // Showing the box puts back the placed scale, the identity rotation (w of 1) and a white
        // base colour.
        assertEquals(placedScale.x, lamp.getLocalScale().x, 1e-6);
        assertEquals(1f, lamp.getLocalRotation().w, 1e-5f);
        assertArrayEquals(new float[]{1f, 1f, 1f}, lamp.getRenderable().getMaterial(0).getParameter("baseColor"), 1e-6f);
        touchNode(activity, lamp);
        int[] colours = new int[3];
        for (Node n : boxNodes(lamp)) {
            if (!(n.getRenderable() instanceof ViewRenderable)) {
                float[] c = n.getRenderable().getMaterial().getParameter(MaterialFactory.MATERIAL_COLOR);
                // Sorts each edge by colour: red channel 1 goes to the first bucket, else blue
                // channel 1 to the second, else the third; four edges in each, twelve in all.
                colours[c[0] == 1f ? 0 : c[2] == 1f ? 1 : 2]++;
            }
        }
        assertArrayEquals(new int[]{4, 4, 4}, colours);
        // Here the label scale is the dimension divided by 1000, so 200.00 gives 0.2, whereas the
        // metre-unit stand above kept 0.40 as 0.4.
        assertEquals(List.of("Length 200.00 @0.2", "Width 200.00 @0.2", "Depth 450.00 @0.45"), labels(lamp));
        // While the box shows, dragging and twisting are off and the clear and scale controls are
        // hidden.
        assertFalse(lamp.getTranslationController().isEnabled());
        assertFalse(lamp.getRotationController().isEnabled());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.clear_all).getVisibility());
        assertEquals(View.INVISIBLE, activity.scaleParentLayout.getVisibility());
        assertEquals(new PorterDuffColorFilter(activity.getColor(R.color.red), PorterDuff.Mode.SRC_IN),
                menu(activity).findItem(R.id.action_bb).getIcon().getColorFilter());

        // Toggling off removes every box piece and restores the bar's scale, the scale controls
        // and the green selection colour.
        tapMenu(activity, R.id.action_bb);
        assertTrue(boxNodes(lamp).isEmpty());
        assertTrue(lamp.getTranslationController().isEnabled());
        assertEquals(barScale, lamp.getLocalScale().x, 1e-6);
        assertEquals(View.VISIBLE, activity.scaleParentLayout.getVisibility());
        assertArrayEquals(new float[]{0f, 1f, 0f}, lamp.getRenderable().getMaterial(0).getParameter("baseColor"), 1e-6f);

        // Shows the lamp's box again; selecting another model must then take it away.
        tapMenu(activity, R.id.action_bb);
        select(activity, bicycle);
        assertTrue(boxNodes(lamp).isEmpty());

        // A touch near the corner hits no model and deselects, so the toggle only toasts
        // selectmodel and builds no box.
        touch(activity, 5, 5);
        tapMenu(activity, R.id.action_bb);
        assertEquals(activity.getString(R.string.selectmodel), ShadowToast.getTextOfLatestToast());
        assertTrue(boxNodes(bicycle).isEmpty());
    }

    @Test
    public void analyzeDialogListsTheModelsAnalysisAndClosesFromTheToolbar() throws Exception {
        GloviusARActivity activity = startApp();
        File analysis = new File(FoldersUtil.getAnalyzeFolder(), "Bicycle.json");
        String json = new String(Files.readAllBytes(analysis.toPath()), StandardCharsets.UTF_8);
        // Adds an attribute with an empty value ahead of Unit; the expected rows below leave it
        // out, while the NAME row keeps its empty value.
        Files.write(analysis.toPath(), json.replace("\"Unit\"", "\"Colour\": \"\", \"Unit\"").getBytes(StandardCharsets.UTF_8));
        CustomNode bicycle = placeModel(activity, "Bicycle", sceneView(activity).getWidth() / 2f, sceneView(activity).getHeight() / 2f);
        select(activity, bicycle);

        tapMenu(activity, R.id.action_analyze);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AnalyzeDialog && dialog.isShowing());
        RecyclerView list = dialog.findViewById(R.id.analyze_recycler_view);
        List<String> rows = new ArrayList<>();
        // Binds each position by hand rather than relying on layout; header rows carry a title
        // view, other rows a key and value pair.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            TextView title = holder.itemView.findViewById(R.id.title);
            rows.add(title != null ? "# " + title.getText()
                    : ((TextView) holder.itemView.findViewById(R.id.key)).getText() + "=" + ((TextView) holder.itemView.findViewById(R.id.value)).getText());
        }
        assertEquals(List.of("# NAME", "Bicycle=",
                "# DIMENSIONS", "Length=175.00", "Width=62.00", "Depth=105.00",
                "# BOM", "Frame=1", "Wheel=2", "Handlebar=1", "Saddle=1", "Pedal=2",
                "# ATTRIBUTES", "Material=Aluminium alloy", "Mass=12.40 kg", "Unit=cm"), rows);

        // Clicks every image button in the dialog's toolbar; after idling, the dialog must be
        // closed.
        Toolbar toolbar = dialog.findViewById(R.id.analyze_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
        assertFalse(dialog.isShowing());
    }
}
