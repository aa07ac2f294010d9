/*
 * Shows a list of DownloadItem rows, each with the item's title, its file name and a status icon
 * picked by isVideo, and passes taps to an ItemClickListener. Each holder looks up its views once
 * in its constructor. onCreateViewHolder gives each holder its two click listeners only once.
 * Those listeners look up the item from the holder's adapter position when the click happens, so a
 * recycled holder always reports the row it currently shows. The list is kept by reference, so the
 * caller must notify the adapter after changing it.
 */
package com.braviria.techiapplib.videoYoutubeBraviRia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.DownloadItem;
import com.braviria.techiapplib.DrawableRes;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;

import java.util.ArrayList;

public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ItemViewHolder> {

    /**
     * A tap on the whole row goes to onItemSelected, and a tap on the action icon goes to
     * onItemAction, so one listener can tell the two gestures apart.
     */
    public interface ItemClickListener {
        void onItemSelected(DownloadItem item);
        void onItemAction(DownloadItem item);
    }
    private ArrayList<DownloadItem> items;
    private ItemClickListener listener;

    public ItemListAdapter(ArrayList<DownloadItem> items, ItemClickListener listener) {
        // Only the reference is stored, and getItemCount and onBindViewHolder read this same list
        // each time, so edits made through the caller's reference show up after a notify call.
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIdsSecondary.itemRow, parent, false);

        final ItemViewHolder holder = new ItemViewHolder(view);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A holder that is being removed, or is not yet laid out, reports NO_POSITION
                // (-1), and passing that to items.get would throw. In that case the click is
                // dropped.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                listener.onItemSelected(items.get(holder.getAdapterPosition()));
            }
        });

        holder.actionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the same position guard as the row click, applied to the action icon.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                listener.onItemAction(items.get(holder.getAdapterPosition()));
            }
        });

        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.titleView.setText(items.get(position).getTitle());
        holder.descriptionView.setText(items.get(position).getFileName());
        // The active drawable is shown when isVideo() is true and the inactive one otherwise.
        // Because the icon is set on every bind, a recycled row never keeps the previous item's
        // icon.
        holder.statusIcon.setImageResource(items.get(position).isVideo() ? DrawableRes.statusIconActive : DrawableRes.statusIconInactive);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, descriptionView;
        ImageView statusIcon, actionIcon;
        View itemView;
        public ItemViewHolder(View itemView)
        {
            super(itemView);
            // The four views are found once per holder here instead of on every bind.
            titleView = itemView.findViewById(ResourceIdsPrimary.itemTitle);
            descriptionView = itemView.findViewById(ResourceIdsPrimary.itemDescription);
            statusIcon = itemView.findViewById(ResourceIdsPrimary.itemImage);
            actionIcon = itemView.findViewById(ResourceIdsPrimary.itemAction);
            this.itemView = itemView;
        }
    }
}
