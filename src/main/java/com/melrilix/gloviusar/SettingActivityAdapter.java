/*
 * Adapts a mixed list of settings rows to a RecyclerView. getItemViewType picks ACTION for
 * UserInternalInfo items and PAIR for anything else. onCreateViewHolder inflates the layout
 * matching that type, and onBindViewHolder fills the holder from the item at the same position.
 */
package com.melrilix.gloviusar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrilix.gloviusarlib.StringPairInfo;
import com.melrilix.gloviusarlib.UserInternalInfo;

import java.util.ArrayList;

/**
 * Rows of the settings screen: StringPairInfo items show a title and a value, UserInternalInfo
 * items an icon and a title. Taps are handled by the screen through RecyclerItemClickListener.
 */
public class SettingActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The two view types: returned by getItemViewType, compared in onCreateViewHolder.
     */
    private static final int PAIR = 0, ACTION = 1;
    /**
     * The caller's own list, not a copy: the screen refills it and calls notifyDataSetChanged.
     */
    private ArrayList<Object> items;
    /**
     * Used only to get the LayoutInflater for new rows.
     */
    private Context context;

    public SettingActivityAdapter(ArrayList<Object> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Objects of any class other than UserInternalInfo fall through to PAIR, not only
        // StringPairInfo.
        if (items.get(position) instanceof UserInternalInfo) {
            return ACTION;
        }
        return PAIR;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == ACTION) {
            // attachToRoot is false because the RecyclerView adds the row to its parent itself.
            return new ActionHolder(inflater.inflate(R.layout.setting_action_item, parent, false));
        }
        return new PairHolder(inflater.inflate(R.layout.setting_pair_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // The branch follows the holder's class. The cast below holds because ActionHolders are
        // only created for positions whose item is a UserInternalInfo.
        if (holder instanceof ActionHolder) {
            UserInternalInfo info = (UserInternalInfo) item;
            ((ActionHolder) holder).title.setText(info.getTitle());
            ((ActionHolder) holder).icon.setImageResource(info.getIconResId());
        } else if (item instanceof StringPairInfo) {
            // A PAIR row whose item is neither class binds nothing, so it keeps whatever text its
            // views already had.
            StringPairInfo info = (StringPairInfo) item;
            ((PairHolder) holder).title.setText(info.getKey());
            ((PairHolder) holder).value.setText(info.getValue());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Row with two text views, a title and a value, from setting_pair_item.
     */
    static class PairHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView value;

        PairHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.setting_title);
            value = itemView.findViewById(R.id.setting_value);
        }
    }

    /**
     * Row with an icon and a title, from setting_action_item.
     */
    static class ActionHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        ActionHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.setting_icon);
            title = itemView.findViewById(R.id.setting_action_title);
        }
    }
}
