/*
 * Lists PDF items with title, description and a badge, and sends the tapped item to an optional
 * listener. The click handler is set once per holder and looks up the item by adapter position at
 * click time. A null item list is treated as empty in both the count and the bind.
 */
package com.braviria.techiapplib.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.models.pdf.PdfModel;

import java.util.ArrayList;

public class PdfAdapter extends RecyclerView.Adapter<PdfAdapter.PdfViewHolder> {
    private ArrayList<PdfModel> items;
    private PdfClickListener listener;
    private Context context;

    public PdfAdapter(ArrayList<PdfModel> items, PdfClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public PdfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is stored each time a holder is created.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(ResourceIdsSecondary.p_list_item_pdf, parent, false);

        PdfViewHolder holder = new PdfViewHolder(view);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // A null listener makes taps do nothing instead of throwing.
                if (listener != null) listener.onItemClick(items.get(holder.getAdapterPosition()));
            }
        });

        return holder;
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never asks to bind one.
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public void onBindViewHolder(PdfViewHolder holder, int position) {
        if (items == null || items.isEmpty()) return;

        PdfModel item = items.get(position);
        holder.titleText.setText(item.getTitle());
        holder.descriptionText.setText(item.getDescription());

        // The badge is hidden when is_paid is true and visible when it is false.
        holder.paidBadge.setVisibility(item.is_paid() ? View.GONE : View.VISIBLE);


    }

    public class PdfViewHolder extends RecyclerView.ViewHolder {
        TextView titleText, descriptionText, paidBadge;
        ImageView iconView;

        public PdfViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(ResourceIdsPrimary.pdf_title);
            descriptionText = itemView.findViewById(ResourceIdsPrimary.item_text);
            iconView = itemView.findViewById(ResourceIdsPrimary.item_image);
            paidBadge = itemView.findViewById(ResourceIdsPrimary.paid_badge);
        }
    }

    public interface PdfClickListener {
        void onItemClick(PdfModel item);
    }
}
