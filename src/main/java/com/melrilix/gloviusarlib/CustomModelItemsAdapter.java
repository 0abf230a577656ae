package com.melrilix.gloviusarlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrilix.gloviusar.GloviusARActivity;
import com.melrilix.gloviusar.R;

import java.util.ArrayList;

/**
 * Lists model names. Tapping a name highlights the row and its node. The edit icon opens the
 * editor and closes the list dialog.
 */
public class CustomModelItemsAdapter extends BaseAdapter {
    ArrayList<String> items;

    Context context;
    Dialog modelListDialog;
    View lastSelectedView;

    public CustomModelItemsAdapter(Context context, ArrayList<String> items, Dialog modelListDialog) {
        this.context = context;
        this.items = items;
        this.modelListDialog = modelListDialog;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Items are not exposed here; getView reads the list directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView textView;
        ImageView edit;
        View itemView;
        String info = this.items.get(i);
        if (view == null) {
            // context must be an Activity, otherwise this cast throws ClassCastException.
            view = ((Activity) this.context).getLayoutInflater().inflate(R.layout.model_items_layout, null);
        }
        // A recycled row is bound again, so it shows and acts on the part at position i.
        itemView = view;
        textView = view.findViewById(R.id.items_name);
        textView.setText(info);
        // Both listeners capture the position i and the row view of this call.
        textView.setOnClickListener(view1 -> {
            // highlight the selected row and its node
            if (lastSelectedView != null) {
                lastSelectedView.setBackgroundColor(Color.TRANSPARENT);
            }
            itemView.setBackgroundColor(Color.BLACK);
            lastSelectedView = itemView;
            // The type string and the row position are passed to the client, which decides
            // what to do.
            GloviusARActivity.getGloviusARClient().updateUI("highlightnode", i);
        });
        edit = view.findViewById(R.id.edit_item);
        edit.setOnClickListener(view1 -> {
            // open the editor for this node
            GloviusARActivity.getGloviusARClient().updateUI("editordialog", i);
            modelListDialog.dismiss();
        });
        return view;
    }
}
