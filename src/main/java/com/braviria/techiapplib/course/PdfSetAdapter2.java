/*
 * Shows a list of PDF sets in a RecyclerView, using a row layout chosen by the caller. Each row
 * has an HTML title in a WebView, a thumbnail loaded through GlideHelper, and a price, buy or
 * status area. That area depends on whether the item is paid and whether
 * AppNavigator.hasNotesAccess grants access for its id. Click handlers are attached once per
 * holder in onCreateViewHolder and look up the item by adapter position at click time. The context
 * captured there is read later by onBindViewHolder.
 */
package com.braviria.techiapplib.course;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.GlideHelper;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.StringRes;
import com.braviria.techiapplib.models.pdf.PdfSetModel;
import com.braviria.techiapplib.util.AppNavigator;
import com.braviria.techiapplib.util.AppUtils;

import java.util.ArrayList;

public class PdfSetAdapter2 extends RecyclerView.Adapter<PdfSetAdapter2.PdfViewHolder> {
    /**
     * Set in onCreateViewHolder and read in onBindViewHolder for the currency string and for
     * Glide, so binding relies on a holder having been created first.
     */
    private Context context;
    private final ArrayList<PdfSetModel> pdfSets;
    private final PdfClickListener listener;
    /**
     * Inflated for every row, so the layout must contain each view id looked up in PdfViewHolder.
     */
    private final int layoutId;

    public PdfSetAdapter2(ArrayList<PdfSetModel> pdfSets, int layoutId, PdfClickListener listener) {
        this.pdfSets = pdfSets;
        this.listener = listener;
        this.layoutId = layoutId;
    }

    @NonNull
    @Override
    public PdfViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        PdfSetAdapter2.PdfViewHolder holder = new PdfSetAdapter2.PdfViewHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition returns NO_POSITION while a holder is being removed or the
                // list has pending changes, and the check keeps pdfSets.get(-1) from being called.
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // Access is checked again on each click, so a purchase made after the row was
                    // bound is reflected without rebinding.
                    Boolean hasAccess= AppNavigator.hasNotesAccess(pdfSets.get(holder.getAdapterPosition()).getId());
                    listener.onItemClick(pdfSets.get(holder.getAdapterPosition()),hasAccess);
                }
            }
        });

        // The WebView can take touches that would otherwise reach itemView, so it gets its own
        // listener that reports the same onItemClick.
        holder.descriptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    Boolean hasAccess= AppNavigator.hasNotesAccess(pdfSets.get(holder.getAdapterPosition()).getId());
                    listener.onItemClick(pdfSets.get(holder.getAdapterPosition()),hasAccess);
                }
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        if (pdfSets == null) {
            return 0;
        }
        return pdfSets.size();

    }

    @Override
    public void onBindViewHolder(@NonNull PdfViewHolder holder, int position) {
        // Rows for a null or empty list are left unbound, which matches getItemCount returning 0
        // in those cases.
        if (pdfSets != null && !pdfSets.isEmpty()) {
            PdfSetModel item = pdfSets.get(position);
            holder.descriptionView.loadDataWithBaseURL(null, AppUtils.toHtml(item.getTitle()), "text/html", "utf-8", null);
            // There are three states: paid without access shows the prices and the buy button,
            // paid with access shows "Enrolled", and free shows "Free". Each branch sets every
            // visibility because holders are recycled and may still show an earlier row's state.
            if(pdfSets.get(position).is_paid()) {
                if(!AppNavigator.hasNotesAccess(pdfSets.get(position).getId())) {
                    holder.priceView.setVisibility(View.VISIBLE);
                    holder.specialPriceView.setVisibility(View.VISIBLE);
                    holder.buyButton.setVisibility(View.VISIBLE);
                    holder.statusView.setVisibility(View.GONE);
                    // The original price is struck through next to the special price. This branch
                    // is the only one that shows priceView.
                    holder.priceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    // The text is the value followed by the currency string resource, so a price
                    // of 499 is shown as 499 with the currency text right after it.
                    holder.priceView.setText(pdfSets.get(position).getPrice()+context.getString(StringRes.currency));
                    holder.specialPriceView.setText(pdfSets.get(position).getSpecial_price()+context.getString(StringRes.currency));
                    // The listener is set again on every bind, and it reads the item by the
                    // holder's current adapter position when tapped, not by the bound position.
                    holder.buyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onBuyClick(pdfSets.get(holder.getAdapterPosition()));
                            }
                        }
                    });
                }
                else {
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.priceView.setVisibility(View.GONE);
                    holder.specialPriceView.setVisibility(View.GONE);
                    holder.buyButton.setVisibility(View.GONE);
                    holder.statusView.setText("Enrolled");
                }
            }
            else {
                holder.priceView.setVisibility(View.GONE);
                holder.specialPriceView.setVisibility(View.GONE);
                holder.buyButton.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText("Free");

            }
            String imgUrl=item.getImage_url();
            // Nothing is loaded for a null or empty URL; the thumbnail is cleared instead.
            if(imgUrl!=null &&imgUrl.length()>0) {
                GlideHelper.with(context)
                        .load(imgUrl)
                        .into(holder.thumbnail);
            }
            else {
                // Without this, a recycled holder would keep the image of the row it showed
                // before.
                holder.thumbnail.setImageDrawable(null);
            }

        }

    }

    /**
     * hasAccess comes from AppNavigator.hasNotesAccess at click time. onBuyClick is reached only
     * through the buy button, which is visible only for paid items without access.
     */
    public interface PdfClickListener {
        void onItemClick(PdfSetModel item, Boolean hasAccess);

        void onBuyClick(PdfSetModel item);
    }

    /**
     * The view ids are looked up once per holder and reused on every bind.
     */
    public class PdfViewHolder extends RecyclerView.ViewHolder {
        WebView descriptionView;
        ImageView thumbnail;
        TextView priceView,specialPriceView;
        TextView buyButton;
        TextView statusView;

        public PdfViewHolder(@NonNull View itemView) {
            super(itemView);
            descriptionView = (WebView) itemView.findViewById(ResourceIdsPrimary.description);
            thumbnail = (ImageView) itemView.findViewById(ResourceIdsPrimary.thumbnail);
            priceView = (TextView) itemView.findViewById(ResourceIdsPrimary.price);
            specialPriceView = (TextView) itemView.findViewById(ResourceIdsPrimary.specialPrice);
            buyButton = (TextView) itemView.findViewById(ResourceIdsPrimary.buyButton);
            statusView = (TextView) itemView.findViewById(ResourceIdsPrimary.status);

        }
    }

}
