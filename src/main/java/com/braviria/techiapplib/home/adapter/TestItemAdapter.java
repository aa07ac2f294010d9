/*
 * Shows TestItem entries in a RecyclerView as a name plus an image loaded through GlideHelper,
 * scaled centre-inside, with one placeholder used both while loading and on error. Taps pass the
 * item to an optional listener. The context and the RequestOptions are both set in
 * onCreateViewHolder and read in onBindViewHolder, so binding depends on at least one holder
 * having been created.
 */
package com.braviria.techiapplib.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.braviria.techiapplib.GlideHelper;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.SingleResourceIdHolderTwo;
import com.braviria.techiapplib.models.homeModel.TestItem;

import java.util.ArrayList;

public class TestItemAdapter extends RecyclerView.Adapter<TestItemAdapter.TestItemViewHolder> {

    public interface OnTestItemClickListener {
        void onItemClick(TestItem item);
    }

    private Context context;
    private RequestOptions requestOptions;
    private ArrayList<TestItem> items;
    private OnTestItemClickListener listener;

    public TestItemAdapter(ArrayList<TestItem> items, OnTestItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public TestItemAdapter.TestItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View rowView = LayoutInflater.from(parent.getContext())
                .inflate(ResourceIdsSecondary.testItemRow, parent, false);

        TestItemViewHolder viewHolder = new TestItemViewHolder(rowView);

        // Rebuilt with identical settings on every holder creation, so all rows use whichever
        // instance was built last.
        requestOptions = new RequestOptions().centerInside().placeholder(SingleResourceIdHolderTwo.placeholderImage)
                .error(SingleResourceIdHolderTwo.placeholderImage);

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(TestItemAdapter.TestItemViewHolder holder, final int position) {

        // The listener is replaced on each bind and captures the position passed in, not the
        // holder's position at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(items.get(position));
                }
            }
        });

        holder.name.setText(items.get(position).getName());

        // A null URL is written back to the item as an empty string before loading, so binding
        // changes the stored TestItem.
        if (items.get(position).getImageUrl() == null) {
            items.get(position).setImageUrl("");
        }

        // The shared RequestOptions supply the placeholder while loading and the same image if the
        // load fails.
        GlideHelper.with(context).
                load(items.get(position).getImageUrl())
                .apply(requestOptions)
                .into(holder.image);
    }

    public static class TestItemViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public ImageView image;

        public TestItemViewHolder(View view) {
            super(view);

            image = (ImageView) view.findViewById(ResourceIdsPrimary.testItemImage);
            name = (TextView) view.findViewById(ResourceIdsPrimary.testItemName);
        }
    }
}
