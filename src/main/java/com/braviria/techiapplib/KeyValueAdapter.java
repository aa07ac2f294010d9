/*
 * Lists key and value pairs, one row per KeyValueModel, using the item_key_value layout. The
 * adapter keeps the caller's list, not a copy, so later changes to that list show only after
 * RecyclerView is told to rebind; a null list makes getItemCount throw.
 */
package com.braviria.techiapplib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.models.KeyValueModel;

import java.util.List;

public class KeyValueAdapter extends RecyclerView.Adapter<KeyValueAdapter.KeyValueViewHolder> {

    /**
     * Shared with the caller and read on every bind and count.
     */
    private List<KeyValueModel> items;

    public KeyValueAdapter(List<KeyValueModel> items) {
        this.items = items;
    }

    @Override
    public KeyValueViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_key_value, viewGroup, false);
        return new KeyValueViewHolder(v);
    }

    @Override
    public void onBindViewHolder(KeyValueViewHolder viewHolder, int i) {
        viewHolder.keyText.setText(items.get(i).getKey());
        viewHolder.valueText.setText(items.get(i).getValue());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class KeyValueViewHolder extends RecyclerView.ViewHolder {

        TextView keyText;
        TextView valueText;

        /**
         * The constructor is private, but Java lets the enclosing adapter call it, so only
         * onCreateViewHolder creates holders.
         */
        private KeyValueViewHolder(View itemView) {
            super(itemView);
            keyText = (TextView) itemView.findViewById(R.id.keyText);
            valueText = (TextView) itemView.findViewById(R.id.valueText);
        }
    }
}
