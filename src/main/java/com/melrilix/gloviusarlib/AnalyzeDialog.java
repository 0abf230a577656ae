/*
 * Full-screen dialog that shows the first Analyse record of an AnalyzeData as a sectioned list.
 * Call createDialog after the constructor. It sets the layout, makes the toolbar's navigation
 * button dismiss the dialog, and flattens the record into items. It then builds the adapter over
 * that same list and attaches it to the RecyclerView. Sections are appended in the order NAME,
 * DIMENSIONS, BOM, ATTRIBUTES, each starting from its own title.
 */
package com.melrilix.gloviusarlib;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrilix.gloviusar.R;
import com.melrilix.gloviusarutils.ParseTypesUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AnalyzeDialog extends Dialog{
    Context context;
     AnalyzeData analyzeJSONData;
     Toolbar toolbar;
     RecyclerView analyzeRecyclerView;
     AnalyzeDataAdapter analyzeDataAdapter;
    /**
     * The adapter shares this list. parseData clears and refills it in place.
     */
    private ArrayList<Object> items = new ArrayList<>();

    public AnalyzeDialog(Context context, AnalyzeData analyzeJSONData) {

        super(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        this.context = context;
        this.analyzeJSONData = analyzeJSONData;
    }

    public AnalyzeDialog createDialog() {
        setContentView(R.layout.analyze_dialog);
        toolbar = findViewById(R.id.analyze_toolbar);
        toolbar.setNavigationOnClickListener(view -> AnalyzeDialog.this.dismiss());
        // The list is filled before the adapter and RecyclerView are created, so the first layout
        // already sees every row without a change notification.
        parseData(getFirstAnalyse(), items);
        analyzeDataAdapter = new AnalyzeDataAdapter(items);
        setupanalyzeRecyclerView();
        // Forces the window to fill the screen in both directions, on top of the fullscreen theme
        // set in the constructor.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return this;
    }

    /**
     * Returns null when the data, its Feature or its Analyse list is missing, or when that list is
     * empty. Only index 0 is ever shown, and any later Analyse entries are ignored.
     */
    private AnalyzeData.Analyse getFirstAnalyse() {
        if (
                analyzeJSONData != null &&
                        analyzeJSONData.getFeature() != null &&
                        analyzeJSONData.getFeature().getAnalyse() != null &&
                        !analyzeJSONData.getFeature().getAnalyse().isEmpty()) {

            return analyzeJSONData.getFeature().getAnalyse().get(0);
        } else {
            return null;
        }
    }

    private void setupanalyzeRecyclerView() {
        analyzeRecyclerView = findViewById(R.id.analyze_recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        analyzeRecyclerView.setLayoutManager(mLayoutManager);
        analyzeRecyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        analyzeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        analyzeRecyclerView.setAdapter(analyzeDataAdapter);

    }




    private void parseData(AnalyzeData.Analyse analyse, ArrayList<Object> items) {
        // Clearing first means a repeated call replaces the rows rather than appending a second
        // copy.
        items.clear();


        // With no Analyse, the list stays empty and the dialog shows no rows.
        if (analyse != null) {

            parseNodeName(analyse.getNODENAME(), items);
            parseDimensionData(analyse.getDIMENSIONS(), items);
            parseBOMData(analyse.getBOM(), items);
            parseAttributeData(analyse.getATTRIBUTES(), items);


        }
    }

    /**
     * Each section helper starts a fresh raw list holding only its title, passes it with the
     * section data to ParseTypesUtils.parseData, and appends whatever list comes back. The raw
     * type lets titles and data rows share one list.
     */
    private void parseNodeName(String nodeName, ArrayList<Object> items) {
        AnalyzeTitle title = new AnalyzeTitle("NAME");
        ArrayList sectionItems = new ArrayList();
        sectionItems.add(title);
        items.addAll(ParseTypesUtils.parseData(nodeName, sectionItems));
    }

    private void parseAttributeData(HashMap<String,String> data, ArrayList<Object> items) {
        AnalyzeTitle title = new AnalyzeTitle("ATTRIBUTES");
        ArrayList sectionItems = new ArrayList();
        sectionItems.add(title);
        items.addAll(ParseTypesUtils.parseData(data, sectionItems));
    }

    private void parseBOMData(HashMap<String, String> data, ArrayList<Object> items) {
        AnalyzeTitle title = new AnalyzeTitle("BOM");
        ArrayList sectionItems = new ArrayList();
        sectionItems.add(title);
        items.addAll(ParseTypesUtils.parseData(data, sectionItems));
    }

    private void parseDimensionData(HashMap<String, String> data, ArrayList<Object> items) {
        AnalyzeTitle title = new AnalyzeTitle("DIMENSIONS");
        ArrayList sectionItems = new ArrayList();
        sectionItems.add(title);
        items.addAll(ParseTypesUtils.parseData(data, sectionItems));
    }
}
