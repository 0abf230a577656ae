/*
 * Shows a dialog for editing the material of one submesh: a row of eight metallic presets, a row
 * of eight non-metallic presets, a custom colour swatch that opens a ColorPickerDialog, and two
 * seek bars for metallic and roughness. createDialog must run before the dialog is shown; it
 * inflates the layout, wires every click target to onClick, and then marks the swatch whose preset
 * RGB equals the submesh's current colour. Each user action is forwarded to the GloviusAR client
 * through updateUI with a string tag ("editorcustomcolor", "editormetallic", "editorroughness",
 * "editorok", "editorcancel") and a payload. The field lastSelectedView carries the bordered
 * swatch from one click to the next, so only one preset shows a border at a time.
 */
package com.melrilix.gloviusarlib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.melrilix.gloviusar.GloviusARActivity;
import com.melrilix.gloviusar.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implements View.OnClickListener itself, so the OK button, all sixteen preset parent layouts and
 * the custom picker parent share the single onClick switch, keyed by view id.
 */
public class EditorDialog extends Dialog implements View.OnClickListener {

    /**
     * Used for string resources and as the parent context of the ColorPickerDialog.
     */
    Context context;
    /**
     * Index of the submesh being edited; it selects the entry read from both appliedRGBValues and
     * appliedPropertiesValues.
     */
    int selectedMeshPosition;
    /**
     * One RGB triple per submesh, indexed by selectedMeshPosition. Each triple must hold at least
     * three components.
     */
    ArrayList<int[]> appliedRGBValues;
    /**
     * One {metallic, roughness} pair per submesh, indexed like appliedRGBValues. This list may be
     * null or empty.
     */
    ArrayList<float[]> appliedPropertiesValues;
    /**
     * Filled by getAllMetallicViews in a fixed order; a view's index here is the case number that
     * setLastSelectedMetallicView uses to pick its bordered drawable, so the two must stay in the
     * same order.
     */
    ArrayList<View> metallicViewsList = new ArrayList<>();
    /**
     * Same ordering rule as metallicViewsList, paired with setLastSelectedNonMetallicView.
     */
    ArrayList<View> nonmetallicViewsList = new ArrayList<>();
    /**
     * ARGB colour shown on the custom swatch; it seeds the ColorPickerDialog and is repainted on
     * the swatch when the swatch is deselected.
     */
    int appliedCustomColorValue;
    /**
     * The swatch that currently has a border; every selection in onClick first passes it to
     * resetLastSelectedView to remove that border.
     */
    View lastSelectedView;
    /**
     * Result of matching the submesh's RGB against the presets during setup; falls back to the
     * custom swatch when nothing matches.
     */
    View lastAppliedView;
    /**
     * Container of the preset rows, hidden while a seek bar is being dragged.
     */
    LinearLayout viewsParentLayout;

    //Metallic UI
    View silverView;
    View goldView;
    View platinumView;
    View aluminiumView;
    View brassView;
    View titaniumView;
    View ironView;
    View cooperView;
    LinearLayout parentSilverView;
    LinearLayout parentGoldView;
    LinearLayout parentPlatinumView;
    LinearLayout parentAluminiumView;
    LinearLayout parentBrassView;
    LinearLayout parentTitaniumView;
    LinearLayout parentIronView;
    LinearLayout parentCooperView;
    LinearLayout metallicParentLayout;

    //Nonmetallic UI
    View coalView;
    View rubberView;
    View mudView;
    View woodView;
    View vegetationView;
    View brickView;
    View sandView;
    View concreteView;
    LinearLayout parentCoalView;
    LinearLayout parentRubberView;
    LinearLayout parentMudView;
    LinearLayout parentWoodView;
    LinearLayout parentVegetationView;
    LinearLayout parentBrickView;
    LinearLayout parentSandView;
    LinearLayout parentConcreteView;
    LinearLayout nonMetallicParentLayout;

    //Custom Color UI
    LinearLayout parentCustomColorPickerView;
    View customColorPickerView;


    /**
     * Only stores the arguments; the list references are kept as given, and no views exist until
     * createDialog inflates the layout.
     */
    public EditorDialog(Context c, int theme, ArrayList<int[]> appliedRGBValues, ArrayList<float[]> appliedPropertiesList, int selectedPosition) {
        super(c, theme);
        this.context = c;
        this.appliedRGBValues = appliedRGBValues;
        this.appliedPropertiesValues = appliedPropertiesList;
        this.selectedMeshPosition = selectedPosition;
    }

    /**
     * Builds the dialog and returns this so a caller can chain show(). requestWindowFeature has to
     * come before setContentView, and setContentView before any findViewById, or the lookups
     * return null.
     */
    public EditorDialog createDialog(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.model_item_editor_dialog);

        Button okButton = findViewById(R.id.ok);
        okButton.setOnClickListener(this);

        // Must run before setupLastSelectedValues, which reads the view lists and
        // customColorPickerView that this step fills in.
        setupViewsLayouts();

        setupLastSelectedValues();

        // Runs last, so moving a bar never races with swatch setup; its initial setProgress calls
        // can already reach the client.
        setupSeekBar();

        // Back press or outside touch dismisses the dialog and tells the client the edit was
        // cancelled, with no payload.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();
                GloviusARActivity.getGloviusARClient().updateUI("editorcancel",null);
            }
        });

        return EditorDialog.this;

    }

    /**
     * Fetches the preset container first, then both preset rows, then the custom picker; the row
     * setups each fill their view list before any setup reads it.
     */
    private void setupViewsLayouts() {
        viewsParentLayout = findViewById(R.id.views_parent_layout);
        setupCustomMetallicColorButtons();
        setupCustomNonMetallicColorButtons();
        setupCustomColorPicker();
    }

    /**
     * The click listener goes on the parent layout, so onClick sees parent_custom_color_picker,
     * while the inner view's id (custom_color_picker) is what resetLastSelectedView checks.
     */
    private void setupCustomColorPicker() {
        parentCustomColorPickerView = findViewById(R.id.parent_custom_color_picker);
        customColorPickerView = findViewById(R.id.custom_color_picker);
        parentCustomColorPickerView.setOnClickListener(this);
    }

    /**
     * Picks the initially bordered swatch. It searches the metallic presets, then the non-metallic
     * ones, and if neither matches it selects the custom swatch painted with the submesh's own
     * RGB. Example: an applied triple equal to the gold preset's triple matches at metallic index
     * 6, so gold gets its bordered drawable and the custom swatch is painted gold too.
     */
    private void setupLastSelectedValues() {
        // Default before the search; it is replaced in both branches below.
        lastSelectedView = silverView;
        // getLastAppliedView also applies the bordered drawable to the match, so calling it has a
        // visual side effect.
        lastAppliedView = getLastAppliedView(appliedRGBValues.get(selectedMeshPosition), context.getString(R.string.metallic));

        // Only reached when no metallic preset matched; the metallic list is searched first, so a
        // triple present in both lists would resolve to the metallic swatch.
        if(lastAppliedView == null)
             lastAppliedView = getLastAppliedView(appliedRGBValues.get(selectedMeshPosition), context.getString(R.string.nonmetallic));

        if(lastAppliedView != null){
            lastSelectedView = lastAppliedView;
            int[] rgbValues = getRGBValuesBySelectedColor(lastSelectedView);
            // Alpha is forced to 255, so the swatch is always opaque whatever the preset or
            // applied values are.
            appliedCustomColorValue = Color.argb(255, rgbValues[0], rgbValues[1], rgbValues[2]);
            customColorPickerView.setBackgroundColor(appliedCustomColorValue);
         }

         // No preset matched: the applied triple needs at least three components here, or the
         // index reads throw.
         if(lastAppliedView == null){
            int[] rgbValues = appliedRGBValues.get(selectedMeshPosition);
            appliedCustomColorValue = Color.argb(255, rgbValues[0], rgbValues[1], rgbValues[2]);
            customColorPickerView.setBackgroundColor(appliedCustomColorValue);
            lastSelectedView = customColorPickerView;
            lastAppliedView = customColorPickerView;
         }
    }

    /**
     * Each bar's progress is divided by 100 to give the value sent to the client; for example a
     * progress of 37 sends 0.37f. While a finger is on either bar the preset rows are hidden and
     * then shown again on release.
     */
    private void setupSeekBar() {
        SeekBar mettalicSeekBar = findViewById(R.id.mettalic_seekbar);
        mettalicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float value = progress/100f;
                GloviusARActivity.getGloviusARClient().updateUI("editormetallic",value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // INVISIBLE rather than GONE keeps the rows' space, so the dialog does not change
                // size mid-drag.
                setVisibilityofCustomMaterials(false);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setVisibilityofCustomMaterials(true);
            }
        });

        SeekBar roughnessSeekBar = findViewById(R.id.roughness_seekbar);
        roughnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float value = progress/100f;
                GloviusARActivity.getGloviusARClient().updateUI("editorroughness",value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                setVisibilityofCustomMaterials(false);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setVisibilityofCustomMaterials(true);
            }
        });

        // The listeners are installed before this, so when setProgress changes the bar's value,
        // onProgressChanged fires and the starting values are sent back to the client as
        // "editormetallic"/"editorroughness". A null or empty properties list leaves both bars at
        // their layout defaults.
        if(appliedPropertiesValues != null && appliedPropertiesValues.size() > 0) {
            // Assumes the list, when non-empty, has an entry at selectedMeshPosition holding at
            // least two floats.
            float[] propertiesValues = appliedPropertiesValues.get(selectedMeshPosition);
            // The cast truncates: a metallic of 0.255f gives 25.5f and a progress of 25, which
            // reads back as 0.25f.
            mettalicSeekBar.setProgress((int) (propertiesValues[0] * 100f));
            roughnessSeekBar.setProgress((int) (propertiesValues[1] * 100f));
        }


    }

    /**
     * Null checks let this run even if the container id is missing from the layout.
     */
    private void setVisibilityofCustomMaterials(boolean value){
        if(value){
            if(viewsParentLayout != null)
                viewsParentLayout.setVisibility(View.VISIBLE);
        }else{
            if(viewsParentLayout != null)
                viewsParentLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same four steps as the metallic row; the views must be fetched before the backgrounds are
     * set, and the parents before the listeners are attached.
     */
    private void setupCustomNonMetallicColorButtons() {
        getAllNonMetallicViews();
        getAllNonMetallicParentViews();
        setClickListenderForNonMetallicViews();
        setBackgroundResourceForNonMetallicViews();
    }

    private void getAllNonMetallicParentViews() {
        parentCoalView = findViewById(R.id.parent_coal_view);
        parentRubberView = findViewById(R.id.parent_rubber_view);
        parentMudView = findViewById(R.id.parent_mud_view);
        parentWoodView = findViewById(R.id.parent_wood_view);
        parentVegetationView = findViewById(R.id.parent_vegetation_view);
        parentBrickView = findViewById(R.id.parent_brick_view);
        parentSandView = findViewById(R.id.parent_sand_view);
        parentConcreteView = findViewById(R.id.parent_concrete_view);
    }

    /**
     * Every non-metallic swatch starts borderless; setupLastSelectedValues later borders at most
     * one of them.
     */
    private void setBackgroundResourceForNonMetallicViews() {
        coalView.setBackgroundResource(R.drawable.custom_color_coal_borderless);
        rubberView.setBackgroundResource(R.drawable.custom_color_rubber_borderless);
        mudView.setBackgroundResource(R.drawable.custom_color_mud_borderless);
        woodView.setBackgroundResource(R.drawable.custom_color_wood_borderless);
        vegetationView.setBackgroundResource(R.drawable.custom_color_vegetation_borderless);
        brickView.setBackgroundResource(R.drawable.custom_color_brick_borderless);
        sandView.setBackgroundResource(R.drawable.custom_color_sand_borderless);
        concreteView.setBackgroundResource(R.drawable.custom_color_concrete_borderless);
    }

    private void setClickListenderForNonMetallicViews() {
        parentCoalView.setOnClickListener(this);
        parentRubberView.setOnClickListener(this);
        parentMudView.setOnClickListener(this);
        parentWoodView.setOnClickListener(this);
        parentVegetationView.setOnClickListener(this);
        parentBrickView.setOnClickListener(this);
        parentSandView.setOnClickListener(this);
        parentConcreteView.setOnClickListener(this);
    }

    /**
     * The append order here (coal, rubber, mud, wood, vegetation, brick, sand, concrete) is the
     * case order in setLastSelectedNonMetallicView. Each call appends eight more views, so the
     * list holds exactly eight only when this runs once per dialog.
     */
    private void getAllNonMetallicViews() {
        coalView = findViewById(R.id.coal_view);
        nonmetallicViewsList.add(coalView);
        rubberView = findViewById(R.id.rubber_view);
        nonmetallicViewsList.add(rubberView);
        mudView = findViewById(R.id.mud_view);
        nonmetallicViewsList.add(mudView);
        woodView = findViewById(R.id.wood_view);
        nonmetallicViewsList.add(woodView);
        vegetationView = findViewById(R.id.vegetation_view);
        nonmetallicViewsList.add(vegetationView);
        brickView = findViewById(R.id.brick_view);
        nonmetallicViewsList.add(brickView);
        sandView = findViewById(R.id.sand_view);
        nonmetallicViewsList.add(sandView);
        concreteView = findViewById(R.id.concrete_view);
        nonmetallicViewsList.add(concreteView);
    }

    /**
     * Mirrors setupCustomNonMetallicColorButtons for the metallic row.
     */
    private void setupCustomMetallicColorButtons() {
        getAllMetallicViews();
        getAllMetallicParentViews();
        setClickListenderForMetallicViews();
        setBackgroundResourceForMetallicViews();
    }

    private void getAllMetallicParentViews() {
        parentSilverView = findViewById(R.id.parent_silver_view);
        parentAluminiumView = findViewById(R.id.parent_aluminium_view);
        parentPlatinumView = findViewById(R.id.parent_platinum_view);
        parentIronView = findViewById(R.id.parent_iron_view);
        parentTitaniumView = findViewById(R.id.parent_titanium_view);
        parentCooperView = findViewById(R.id.parent_cooper_view);
        parentGoldView = findViewById(R.id.parent_gold_view);
        parentBrassView = findViewById(R.id.parent_brass_view);
    }

    /**
     * Every metallic swatch starts borderless; the search in setupLastSelectedValues may border
     * one.
     */
    private void setBackgroundResourceForMetallicViews() {
        silverView.setBackgroundResource(R.drawable.custom_color_silver_borderless);
        aluminiumView.setBackgroundResource(R.drawable.custom_color_aluminium_borderless);
        platinumView.setBackgroundResource(R.drawable.custom_color_platinum_borderless);
        ironView.setBackgroundResource(R.drawable.custom_color_iron_borderless);
        titaniumView.setBackgroundResource(R.drawable.custom_color_titanium_borderless);
        cooperView.setBackgroundResource(R.drawable.custom_color_cooper_borderless);
        goldView.setBackgroundResource(R.drawable.custom_color_gold_borderless);
        brassView.setBackgroundResource(R.drawable.custom_color_brass_borderless);
    }

    private void setClickListenderForMetallicViews() {
        parentSilverView.setOnClickListener(this);
        parentAluminiumView.setOnClickListener(this);
        parentPlatinumView.setOnClickListener(this);
        parentIronView.setOnClickListener(this);
        parentTitaniumView.setOnClickListener(this);
        parentCooperView.setOnClickListener(this);
        parentGoldView.setOnClickListener(this);
        parentBrassView.setOnClickListener(this);
    }

    /**
     * Append order (silver, aluminium, platinum, iron, titanium, cooper, gold, brass) defines the
     * indices 0 to 7 used by setLastSelectedMetallicView.
     */
    private void getAllMetallicViews() {
        silverView = findViewById(R.id.silver_view);
        metallicViewsList.add(silverView);
        aluminiumView = findViewById(R.id.aluminium_view);
        metallicViewsList.add(aluminiumView);
        platinumView = findViewById(R.id.platinum_view);
        metallicViewsList.add(platinumView);
        ironView = findViewById(R.id.iron_view);
        metallicViewsList.add(ironView);
        titaniumView = findViewById(R.id.titanium_view);
        metallicViewsList.add(titaniumView);
        cooperView = findViewById(R.id.cooper_view);
        metallicViewsList.add(cooperView);
        goldView = findViewById(R.id.gold_view);
        metallicViewsList.add(goldView);
        brassView = findViewById(R.id.brass_view);
        metallicViewsList.add(brassView);
    }

    /**
     * Linear search of one preset list for a swatch whose triple equals rgb. A string equal to the
     * metallic resource picks the metallic list; any other string picks the non-metallic list. On
     * a hit it borders that swatch and returns it; otherwise it returns null with nothing changed.
     */
    private View getLastAppliedView(int[] rgb, String metallicType){
        ArrayList<View> metallicType_ViewsList;
        if(metallicType.equals(context.getString(R.string.metallic)))
            metallicType_ViewsList = metallicViewsList;
        else
            metallicType_ViewsList = nonmetallicViewsList;

        boolean isRGBMatched = false;
        int i=0;
        int size = metallicType_ViewsList.size();
        // Stops at the first match with i left on it; if nothing matches, i ends at size and is
        // never used to index.
        while(!isRGBMatched && i!= size){
            int[] current_Metallic_rgb = getRGBValuesBySelectedColor(metallicType_ViewsList.get(i));
            // Arrays.equals needs equal length as well as equal values, so a triple carrying a
            // fourth component never matches a three-element preset.
            isRGBMatched = Arrays.equals(current_Metallic_rgb, rgb);
            if(!isRGBMatched)
                i++;
        }

        if(isRGBMatched){
            if(metallicType.equals(context.getString(R.string.metallic)))
                setLastSelectedMetallicView(i, metallicType_ViewsList.get(i));
            else
                setLastSelectedNonMetallicView(i, metallicType_ViewsList.get(i));


            return (metallicType_ViewsList.get(i));
        }


        return null;
    }

    /**
     * Maps a position in nonmetallicViewsList to that swatch's bordered drawable; positions
     * outside 0 to 7 leave the view unchanged.
     */
    private void setLastSelectedNonMetallicView(int selectedViewPosition, View selectedView) {
        switch (selectedViewPosition){
            case 0:
                selectedView.setBackgroundResource(R.drawable.custom_color_coal_border);
                break;

            case 1:
                selectedView.setBackgroundResource(R.drawable.custom_color_rubber_border);
                break;

            case 2:
                selectedView.setBackgroundResource(R.drawable.custom_color_mud_border);
                break;

            case 3:
                selectedView.setBackgroundResource(R.drawable.custom_color_wood_border);
                break;

            case 4:
                selectedView.setBackgroundResource(R.drawable.custom_color_vegetation_border);
                break;

            case 5:
                selectedView.setBackgroundResource(R.drawable.custom_color_brick_border);
                break;

            case 6:
                selectedView.setBackgroundResource(R.drawable.custom_color_sand_border);
                break;

            case 7:
                selectedView.setBackgroundResource(R.drawable.custom_color_concrete_border);
                break;
        }
    }

    /**
     * Maps a position in metallicViewsList to that swatch's bordered drawable; positions outside 0
     * to 7 leave the view unchanged.
     */
    private void setLastSelectedMetallicView(int selectedViewPosition, View selectedView) {
        switch (selectedViewPosition){
            case 0:
                selectedView.setBackgroundResource(R.drawable.custom_color_silver_border);
                break;

            case 1:
                selectedView.setBackgroundResource(R.drawable.custom_color_aluminium_border);
                break;

            case 2:
                selectedView.setBackgroundResource(R.drawable.custom_color_platinum_border);
                break;

            case 3:
                selectedView.setBackgroundResource(R.drawable.custom_color_iron_border);
                break;

            case 4:
                selectedView.setBackgroundResource(R.drawable.custom_color_titanium_border);
                break;

            case 5:
                selectedView.setBackgroundResource(R.drawable.custom_color_cooper_border);
                break;

            case 6:
                selectedView.setBackgroundResource(R.drawable.custom_color_gold_border);
                break;

            case 7:
                selectedView.setBackgroundResource(R.drawable.custom_color_brass_border);
                break;
        }
    }

    /**
     * The ids tested are those of the parent layouts, which carry the listeners; the inner swatch
     * views are changed and recorded. Every preset case follows the same sequence: clear the old
     * border, draw the new one, record the swatch in lastSelectedView, then send its RGB triple to
     * the client.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // Dismisses first, then tells the client to keep the edit; no payload is sent.
            case R.id.ok:
                dismiss();
                GloviusARActivity.getGloviusARClient().updateUI("editorok",null);
                break;

            // Clearing the previous border before drawing the new one keeps a single bordered
            // swatch even when the same swatch is tapped twice.
            case R.id.parent_silver_view:
                resetLastSelectedView(lastSelectedView);
                silverView.setBackgroundResource(R.drawable.custom_color_silver_border);
                lastSelectedView = silverView;
                GloviusARActivity.getGloviusARClient().updateUI("editorcustomcolor",getRGBValuesBySelectedColor(silverView));
                break;

            case R.id.parent_gold_view:
                resetLastSelectedView(lastSelectedView);
                goldView.setBackgroundResource(R.drawable.custom_color_gold_border);
                lastSelectedView = goldView;
                GloviusARActivity.getGloviusARClient().updateUI("editorcustomcolor",getRGBValuesBySelectedColor(goldView));
                break;

            case R.id.parent_platinum_view:
                resetLastSelectedView(lastSelectedView);
                platinumView.setBackgroundResource(R.drawable.custom_color_platinum_border);
                lastSelectedView = platinumView;
                GloviusARActivity.getGloviusARClient().updateUI("editorcustomcolor",getRGBValuesBySelectedColor(platinumView));
                break;

            case R.id.parent_aluminium_view:
                resetLastSelectedView(lastSelectedView);
                aluminiumView.setBackgroundResource(R.drawable.custom_color_aluminium_border);
                lastSelectedView = aluminiumView;
                GloviusARActivity.getGloviusARClient().updateUI("editorcustomcolor",getRGBValuesBySelectedColor(aluminiumView));
                break;

            case R.id.parent_brass_view:
                resetLastSelectedView(lastSelectedView);
                brassView.setBackgroundResource(R.drawable.custom_color_brass_border);
                lastSelectedView = brassView;
                GloviusARActivity.getGloviusARClient().updateUI("editorcustomcolor",getRGBValuesBySelectedColor(brassView));
                break;

            case R.id.parent_iron_view:
                resetLastSelectedView(lastSelectedView);
                ironView.setBackgroundResource(R.drawable.custom_color_iron_border);
                lastSelectedView = ironView;
                GloviusARActivity.getGloviusARClient().updateUI("editorcustomcolor",getRGBValuesBySelectedColor(ironView));
                break;

            case R.id.parent_titanium_view:
                resetLastSelectedView(lastSelectedView);
                titaniumView.setBackgroundResource(R.drawable.custom_color_titanium_border);
                lastSelectedView = titaniumView;
                GloviusARActivity.getGloviusARClient().updateUI("editorcustomcolor",getRGBValuesBySelectedColor(titaniumView));
                break;

            case R.id.parent_cooper_view:
                resetLastSelectedView(lastSelectedView);
                cooperView.setBackgroundResource(R.drawable.custom_color_cooper_border);
                lastSelectedView = cooperView;
                GloviusARActivity.getGloviusARClient().updateUI("editorcustomcolor",getRGBValuesBySelectedColor(cooperView));
                break;

            case R.id.parent_coal_view:
                resetLastSelectedView(lastSelectedView);
                coalView.setBackgroundResource(R.drawable.custom_color_coal_border);
                lastSelectedView = coalView;
                GloviusARActivity.getGloviusARClient().updateUI("editorcustomcolor",getRGBValuesBySelectedColor(coalView));
                break;

            case R.id.parent_rubber_view:
                resetLastSelectedView(lastSelectedView);
                rubberView.setBackgroundResource(R.drawable.custom_color_rubber_border);
                lastSelectedView = rubberView;
                GloviusARActivity.getGloviusARClient().updateUI("editorcustomcolor",getRGBValuesBySelectedColor(rubberView));
                break;

            case R.id.parent_mud_view:
                resetLastSelectedView(lastSelectedView);
                mudView.setBackgroundResource(R.drawable.custom_color_mud_border);
                lastSelectedView = mudView;
                GloviusARActivity.getGloviusARClient().updateUI("editorcustomcolor",getRGBValuesBySelectedColor(mudView));
                break;

            case R.id.parent_wood_view:
                resetLastSelectedView(lastSelectedView);
                woodView.setBackgroundResource(R.drawable.custom_color_wood_border);
                lastSelectedView = woodView;
                GloviusARActivity.getGloviusARClient().updateUI("editorcustomcolor",getRGBValuesBySelectedColor(woodView));
                break;

            case R.id.parent_vegetation_view:
                resetLastSelectedView(lastSelectedView);
                vegetationView.setBackgroundResource(R.drawable.custom_color_vegetation_border);
                lastSelectedView = vegetationView;
                GloviusARActivity.getGloviusARClient().updateUI("editorcustomcolor",getRGBValuesBySelectedColor(vegetationView));
                break;

            case R.id.parent_brick_view:
                resetLastSelectedView(lastSelectedView);
                brickView.setBackgroundResource(R.drawable.custom_color_brick_border);
                lastSelectedView = brickView;
                GloviusARActivity.getGloviusARClient().updateUI("editorcustomcolor",getRGBValuesBySelectedColor(brickView));
                break;

            case R.id.parent_sand_view:
                resetLastSelectedView(lastSelectedView);
                sandView.setBackgroundResource(R.drawable.custom_color_sand_border);
                lastSelectedView = sandView;
                GloviusARActivity.getGloviusARClient().updateUI("editorcustomcolor",getRGBValuesBySelectedColor(sandView));
                break;

            case R.id.parent_concrete_view:
                resetLastSelectedView(lastSelectedView);
                concreteView.setBackgroundResource(R.drawable.custom_color_concrete_border);
                lastSelectedView = concreteView;
                GloviusARActivity.getGloviusARClient().updateUI("editorcustomcolor",getRGBValuesBySelectedColor(concreteView));
                break;

            // Clears the previous preset's border, then opens a picker seeded with the last custom
            // colour.
            case R.id.parent_custom_color_picker:
                resetLastSelectedView(lastSelectedView);
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(context, appliedCustomColorValue, new ColorPickerDialog.ColorPickerDialogListener() {
                    // Keeps the chosen colour for the next opening, paints the swatch, and sends
                    // only its red, green and blue bytes.
                    @Override
                    public void onOk(ColorPickerDialog dialog, int color) {
                        appliedCustomColorValue = color;
                        int[] rgbValues = getRGBFromColor(appliedCustomColorValue);
                        customColorPickerView.setBackgroundColor(color);
                        GloviusARActivity.getGloviusARClient().updateUI("editorcustomcolor",rgbValues);
                    }

                    @Override
                    public void onCancel(ColorPickerDialog dialog) {

                    }

                });
                colorPickerDialog.show();
                break;
        }
    }

    /**
     * Restores the borderless drawable for the preset whose id matches; for the custom swatch it
     * repaints appliedCustomColorValue instead of using a drawable. Ids outside these cases are
     * left unchanged.
     */
    private void resetLastSelectedView(View view) {
        switch (view.getId())
        {
            case R.id.silver_view:
                view.setBackgroundResource(R.drawable.custom_color_silver_borderless);
                break;

            case R.id.gold_view:
                view.setBackgroundResource(R.drawable.custom_color_gold_borderless);
                break;

            case R.id.platinum_view:
                view.setBackgroundResource(R.drawable.custom_color_platinum_borderless);
                break;

            case R.id.aluminium_view:
                view.setBackgroundResource(R.drawable.custom_color_aluminium_borderless);
                break;

            case R.id.brass_view:
                view.setBackgroundResource(R.drawable.custom_color_brass_borderless);
                break;

            case R.id.iron_view:
                view.setBackgroundResource(R.drawable.custom_color_iron_borderless);
                break;

            case R.id.titanium_view:
                view.setBackgroundResource(R.drawable.custom_color_titanium_borderless);
                break;

            case R.id.cooper_view:
                view.setBackgroundResource(R.drawable.custom_color_cooper_borderless);
                break;

            case R.id.coal_view:
                view.setBackgroundResource(R.drawable.custom_color_coal_borderless);
                break;

            case R.id.rubber_view:
                view.setBackgroundResource(R.drawable.custom_color_rubber_borderless);
                break;

            case R.id.mud_view:
                view.setBackgroundResource(R.drawable.custom_color_mud_borderless);
                break;

            case R.id.wood_view:
                view.setBackgroundResource(R.drawable.custom_color_wood_borderless);
                break;

            case R.id.vegetation_view:
                view.setBackgroundResource(R.drawable.custom_color_vegetation_borderless);
                break;

            case R.id.brick_view:
                view.setBackgroundResource(R.drawable.custom_color_brick_borderless);
                break;

            case R.id.sand_view:
                view.setBackgroundResource(R.drawable.custom_color_sand_borderless);
                break;

            case R.id.concrete_view:
                view.setBackgroundResource(R.drawable.custom_color_concrete_borderless);
                break;

            case R.id.custom_color_picker:
                customColorPickerView.setBackgroundColor(appliedCustomColorValue);
                break;
        }
    }

    /**
     * Returns a new three-element array for each call, so callers can keep or pass it on without
     * sharing it. The id decides the triple; any view not listed, including the custom swatch,
     * yields {0,0,0}.
     */
    private int[] getRGBValuesBySelectedColor(View selectedView) {
        switch (selectedView.getId()){
            case R.id.silver_view:
                return new int[]{250, 249, 245};

            case R.id.gold_view:
                return new int[]{255, 220, 157};

            case R.id.platinum_view:
                return new int[]{214, 209, 200};

            case R.id.aluminium_view:
                return new int[]{244, 245, 245};

            case R.id.brass_view:
                return new int[]{244, 228, 173};

            case R.id.iron_view:
                return new int[]{192, 189, 186};

            case R.id.titanium_view:
                return new int[]{206, 200, 194};

            case R.id.cooper_view:
                return new int[]{251, 216, 184};

            case R.id.coal_view:
                return new int[]{50, 50, 50};

            case R.id.rubber_view:
                return new int[]{53, 53, 53};

            case R.id.mud_view:
                return new int[]{85, 61, 49};

            case R.id.wood_view:
                return new int[]{135, 92, 60};

            case R.id.vegetation_view:
                return new int[]{123, 130, 78};

            case R.id.brick_view:
                return new int[]{148, 125, 117};

            case R.id.sand_view:
                return new int[]{177, 168, 132};

            case R.id.concrete_view:
                return new int[]{192, 191, 187};

        }
        return new int[]{0,0,0};
    }

    /**
     * Extracts the red, green and blue bytes of a packed ARGB int and drops alpha. Example:
     * 0xFF336699 gives red 0x33 = 51, green 0x66 = 102, blue 0x99 = 153.
     */
    private int[] getRGBFromColor(int color){
        int red = (color >> 16) & 0xFF;
        int green = (color >> 8) & 0xFF;
        int blue = (color) & 0xFF;
        return new int[]{red, green, blue};
    }
}
