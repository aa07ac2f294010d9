/*
 * Shows category cards with an HTML title, an optional shared subtitle, a thumbnail and a buy
 * button. A card counts as accessible when AppNavigator reports access to that category or when
 * the whole list was marked enrolled. Paid cards without access show the buy button, which passes
 * the item to onBuyClick only for a positive special price. Tapping the card reports the item and
 * its accessibility to onItemClick. The context captured in onCreateViewHolder is used during
 * binding for Glide and the currency string.
 */
package com.braviria.techiapplib.course;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.GlideHelper;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.StringRes;
import com.braviria.techiapplib.models.pdf.PdfCatModel;
import com.braviria.techiapplib.util.AppNavigator;

import java.util.ArrayList;

public class PdfCatAdapter extends RecyclerView.Adapter<PdfCatAdapter.PdfCatViewHolder> {
    private final ArrayList<PdfCatModel> items;
    private final PdfCatClickListener listener;
    private Context context;

    private final String subtitle;
    /**
     * Applies to every row; when true, all cards count as accessible whatever the per-category
     * access says.
     */
    private final Boolean isEnrolled;

    public PdfCatAdapter(ArrayList<PdfCatModel> items, String subtitle, Boolean isMainEnrolled, PdfCatClickListener listener) {
        this.items = items;
        this.listener = listener;
        this.subtitle = subtitle;
        this.isEnrolled = isMainEnrolled;
    }


    @Override
    public PdfCatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(ResourceIdsSecondary.p_list_item_cat, parent, false);

        PdfCatViewHolder holder = new PdfCatViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }


    @Override
    public void onBindViewHolder(PdfCatViewHolder holder, int position) {
        if (items == null || items.isEmpty()) return;

        final PdfCatModel cat = items.get(position);
        // The title is parsed as HTML, so markup in category titles is rendered rather than shown
        // as text.
        holder.titleText.setText(Html.fromHtml(cat.getTitle()));

        // The same subtitle goes on every row and is skipped when the layout lacks the view or
        // none was given.
        if (holder.subtitleText != null && subtitle != null) {
            holder.subtitleText.setText(subtitle);
        }


        String imageUrl = cat.getImage_url();
        // Clearing the drawable when there is no URL stops a recycled holder from keeping the
        // previous row's picture.
        if (imageUrl != null && imageUrl.length() > 0) {
            GlideHelper.with(context).load(imageUrl).into(holder.thumbnail);
        } else {
            holder.thumbnail.setImageDrawable(null);
        }

        // With a special price of 299 the label is "Buy 299" followed by the currency symbol; it
        // becomes "Enrolled" when the category is accessible.
        String buyText = "Buy " + cat.getSpecial_price() + context.getString(StringRes.currency_symbol);

        if (AppNavigator.hasCategoryAccess(cat.getDocumentId()) || isEnrolled) {
            buyText = "Enrolled";

        }

        holder.actionButton.setText(buyText);

        // The paid flag is read at the holder's adapter position, not at the bound position.
        if (items.get(holder.getAdapterPosition()).is_paid()) {




            // Accessible paid categories hide the button; the other branches also hide it, so a
            // listener left from an earlier bind cannot be triggered.
            if (AppNavigator.hasCategoryAccess(cat.getDocumentId()) || isEnrolled) {

                holder.actionButton.setVisibility(View.GONE);

            }else{
                holder.actionButton.setVisibility(View.VISIBLE);

                // A new listener is set on each bind, replacing the one from the row this holder
                // showed before.
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;

                        // A price of zero or less shows a toast instead of starting a purchase.
                        if (cat.getSpecial_price() > 0) {

                            listener.onBuyClick(items.get(holder.getAdapterPosition()));

                        } else {
                            Toast.makeText(context, "Price is 0", Toast.LENGTH_SHORT).show();
                        }


                    }
                });

            }

        } else {
            holder.actionButton.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Boolean isAccessible = false;

                // Free categories are always accessible; paid ones need category access or the
                // list-wide enrolled flag.
                if (!items.get(holder.getAdapterPosition()).is_paid() || AppNavigator.hasCategoryAccess(cat.getDocumentId()) || isEnrolled) {
                    isAccessible = true;
                }
                if (listener != null) {
                    listener.onItemClick(items.get(holder.getAdapterPosition()), isAccessible);
                }
            }
        });


    }

    public class PdfCatViewHolder extends RecyclerView.ViewHolder {
        TextView titleText, subtitleText;
        ImageView thumbnail;
        Button actionButton;

        public PdfCatViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(ResourceIdsPrimary.item_text);
            thumbnail = itemView.findViewById(ResourceIdsPrimary.item_image);
            subtitleText = itemView.findViewById(ResourceIdsPrimary.subtitle_text);
            actionButton = itemView.findViewById(ResourceIdsPrimary.action_button);
        }
    }

    public interface PdfCatClickListener {

        void onBuyClick(PdfCatModel item);

        /**
         * The second argument receives the accessibility result computed in the card's click
         * handler.
         */
        void onItemClick(PdfCatModel item, boolean showToast);
    }
}
