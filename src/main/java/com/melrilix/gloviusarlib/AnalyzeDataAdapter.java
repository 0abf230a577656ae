/*
 * RecyclerView adapter that renders a flat list mixing StringPairInfo rows and AnalyzeTitle
 * headers. getItemViewType classifies each entry, onCreateViewHolder inflates the matching layout
 * and holder, and onBindViewHolder casts the holder and entry back by that same type and fills
 * their text views. The list is held by reference, not copied, so AnalyzeDialog's own items list
 * is what gets shown.
 */
package com.melrilix.gloviusarlib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrilix.gloviusar.R;

import java.util.ArrayList;

public class AnalyzeDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder. All
     * three must agree on them.
     */
    private final int DATA = 0, TITLE = 1;
    private ArrayList<Object> items;

    public AnalyzeDataAdapter(ArrayList<Object> info) {
        this.items = info;
    }

    @Override
    public int getItemViewType(int position) {
        // The AnalyzeTitle branch is empty, so every entry that is not a StringPairInfo falls
        // through to TITLE. The list may therefore hold only these two types, since any other
        // object would fail the AnalyzeTitle cast when bound.
        if (items.get(position) instanceof StringPairInfo) {
            return DATA;
        } else if (items.get(position) instanceof AnalyzeTitle) {

        }
        return TITLE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v; // Inflating  layout from xml.
        // The holder stays null only for an unknown view type, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case DATA:
                v = inflater.inflate(R.layout.analyze_items, parent, false);
                holder = new StringPairInfoHolder(v);
                break;
            case TITLE:
                v = inflater.inflate(R.layout.analyze_title, parent, false);
                holder = new AnalyzeTitleHolder(v);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's own view type matches what getItemViewType gave for this position, so both
        // casts below line up with the entry.
        switch (holder.getItemViewType()) {
            case DATA:
                configureViewHolder1((StringPairInfoHolder) holder, position);
                break;
            case TITLE:
                configureViewHolder2((AnalyzeTitleHolder) holder, position);
                break;
        }
    }

    private void configureViewHolder2(AnalyzeTitleHolder holder, int position) {
        AnalyzeTitle analyzeTitle = (AnalyzeTitle) items.get(position);
        // A null entry is typed TITLE, because null is never an instance of StringPairInfo. It
        // passes the cast and is skipped here, so a recycled row keeps its old text.
        if (analyzeTitle != null) {
            holder.getLabel1().setText(analyzeTitle.getTitle());
        }
    }

    private void configureViewHolder1(StringPairInfoHolder holder, int position) {
        StringPairInfo stringPairInfo = (StringPairInfo) items.get(position);
        // Null never reaches this branch, because getItemViewType sends null to TITLE.
        if (stringPairInfo != null) {
            holder.getLabel1().setText(stringPairInfo.getKey());
            holder.getLabel2().setText(stringPairInfo.getValue());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Looks up the key and value text views once per inflated row, so rebinding a recycled row
     * does no further view lookups.
     */
    public class StringPairInfoHolder extends RecyclerView.ViewHolder {
        private TextView label1;
        private TextView label2;

        public StringPairInfoHolder(View itemView) {
            super(itemView);
            label1 = itemView.findViewById(R.id.key);
            label2 = itemView.findViewById(R.id.value);
        }

        public TextView getLabel1() {
            return label1;
        }

        public void setLabel1(TextView label1) {
            this.label1 = label1;
        }

        public TextView getLabel2() {
            return label2;
        }

        public void setLabel2(TextView label2) {
            this.label2 = label2;
        }
    }

    public class AnalyzeTitleHolder extends RecyclerView.ViewHolder {
        private TextView label1;

        public AnalyzeTitleHolder(View itemView) {
            super(itemView);
            label1 = itemView.findViewById(R.id.title);
        }

        public TextView getLabel1() {
            return label1;
        }

        public void setLabel1(TextView label1) {
            this.label1 = label1;
        }
    }


}
