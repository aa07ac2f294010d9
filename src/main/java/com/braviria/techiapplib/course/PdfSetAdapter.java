/*
 * Shows sets with the title rendered as HTML in a WebView, a thumbnail, a download icon and a
 * price or status area, using the layout resource the caller passes in. Each row ends in one of
 * four states: free shows "Free"; paid with course access shows "Enrolled"; paid without access
 * shows a struck-through original price, the adjusted price and a buy label when showPrices is
 * set; otherwise all of these are hidden. Row and WebView taps report the item and its access,
 * checked at tap time, to onItemClick, and the icon sends the set id to onDownloadClick.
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

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.GlideHelper;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.StringRes;
import com.braviria.techiapplib.models.pdf.PdfSetModel;
import com.braviria.techiapplib.util.AppNavigator;
import com.braviria.techiapplib.util.AppUtils;

import java.util.ArrayList;

public class PdfSetAdapter extends RecyclerView.Adapter<PdfSetAdapter.PdfSetViewHolder> {
    private final int layoutRes;
    private final ArrayList<PdfSetModel> items;
    private final PdfSetClickListener listener;
    private Context context;
    /**
     * Left true by the three-argument constructor; only the four-argument one can turn prices off.
     */
    private boolean showPrices = true;


    public PdfSetAdapter(ArrayList<PdfSetModel> items, int layoutRes, PdfSetClickListener pdfSetClickListener) {
        this.items = items;
        this.listener = pdfSetClickListener;
        this.layoutRes = layoutRes;
    }

    public PdfSetAdapter(ArrayList<PdfSetModel> items, boolean showPrices, int layoutRes, PdfSetClickListener pdfSetClickListener) {
        this.items = items;
        this.listener = pdfSetClickListener;
        this.showPrices = showPrices;
        this.layoutRes = layoutRes;
    }


    @Override
    public PdfSetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutRes, parent, false);

        PdfSetViewHolder holder = new PdfSetViewHolder(view);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                if (listener != null) {
                    // Access is checked at tap time, so the result reflects any purchase made
                    // after the row was bound.
                    Boolean isAccessible = AppNavigator.hasCourseAccess(items.get(holder.getAdapterPosition()).getId());


                    listener.onItemClick(items.get(holder.getAdapterPosition()), isAccessible);
                }
            }
        });

        // The WebView handles its own touches, so it gets the same listener as the row to make
        // taps on the title behave like taps on the card.
        holder.webView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                if (listener != null) {
                    Boolean isAccessible = AppNavigator.hasCourseAccess(items.get(holder.getAdapterPosition()).getId());


                    listener.onItemClick(items.get(holder.getAdapterPosition()), isAccessible);
                }
            }
        });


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
    public void onBindViewHolder(PdfSetViewHolder holder, int position) {
        if (items == null || items.isEmpty()) return;

        PdfSetModel item = items.get(position);
        // The title is wrapped into a full page by AppUtils and loaded with no base URL.
        holder.webView.loadDataWithBaseURL(null, AppUtils.toHtmlPage(item.getTitle()), "text/html", "utf-8", null);

        holder.infoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // Only the set id is passed, not the whole item.
                listener.onDownloadClick(items.get(holder.getAdapterPosition()).getId());
            }
        });


        // The price and status views are set in every branch because holders are reused between
        // free, enrolled and unpaid rows.
        if (items.get(position).is_paid()) {
            if (!AppNavigator.hasCourseAccess(items.get(position).getId())) {


                if (showPrices) {


                    holder.originalPrice.setVisibility(View.VISIBLE);
                    holder.specialPrice.setVisibility(View.VISIBLE);
                    holder.buyLabel.setVisibility(View.VISIBLE);
                    holder.statusText.setVisibility(View.GONE);
                    // setPaintFlags replaces the view's existing paint flags with only the
                    // strike-through flag.
                    holder.originalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.originalPrice.setText(items.get(position).getPrice() + context.getString(StringRes.currency_symbol));
                    // The price shown is the special price after
                    // AppNavigator.subtractPurchasedPrice for this set id, not the raw special
                    // price.
                    holder.specialPrice.setText(AppNavigator.subtractPurchasedPrice(items.get(position).getSpecial_price(), items.get(position).getId()) + context.getString(StringRes.currency_symbol));


                    // Set only in the visible-buy branch; in the other branches the label is
                    // hidden, so an older listener on a reused holder cannot fire.
                    holder.buyLabel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                            if (listener != null) listener.onBuyClick(items.get(holder.getAdapterPosition()));
                        }
                    });
                } else {
                    holder.originalPrice.setVisibility(View.GONE);
                    holder.specialPrice.setVisibility(View.GONE);
                    holder.buyLabel.setVisibility(View.GONE);
                    holder.statusText.setVisibility(View.GONE);
                }

            } else {

                // A paid set the user can access shows "Enrolled" instead of prices.
                holder.statusText.setVisibility(View.VISIBLE);
                holder.originalPrice.setVisibility(View.GONE);
                holder.specialPrice.setVisibility(View.GONE);
                holder.buyLabel.setVisibility(View.GONE);

                holder.statusText.setText("Enrolled");

            }

        } else {
            holder.originalPrice.setVisibility(View.GONE);
            holder.specialPrice.setVisibility(View.GONE);
            holder.buyLabel.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.VISIBLE);

            // Free sets show their status and no price, whatever the access state.
            holder.statusText.setText("Free");


        }


        String imageUrl = item.getImage_url();
        // A null or empty URL clears the image so a recycled holder does not show another row's
        // thumbnail.
        if (imageUrl != null && imageUrl.length() > 0)
            GlideHelper.with(context).load(imageUrl).into(holder.thumbnail);
        else
            holder.thumbnail.setImageDrawable(null);


    }

    public class PdfSetViewHolder extends RecyclerView.ViewHolder {
        WebView webView;
        ImageView thumbnail, infoIcon;
        TextView originalPrice, specialPrice, buyLabel, statusText;

        public PdfSetViewHolder(View itemView) {
            super(itemView);

            // The title WebView is found under the item_text id.
            webView = itemView.findViewById(ResourceIdsPrimary.item_text);
            thumbnail = itemView.findViewById(ResourceIdsPrimary.item_image);

            infoIcon = itemView.findViewById(ResourceIdsPrimary.download_icon);

            originalPrice = itemView.findViewById(ResourceIdsPrimary.original_price);
            specialPrice = itemView.findViewById(ResourceIdsPrimary.special_price);
            buyLabel = itemView.findViewById(ResourceIdsPrimary.buy_label);
            statusText = itemView.findViewById(ResourceIdsPrimary.status_text);
        }
    }

    public interface PdfSetClickListener {
        /**
         * isAccessible is computed with AppNavigator.hasCourseAccess for the item's id at the
         * moment of the click.
         */
        void onItemClick(PdfSetModel item, Boolean isAccessible);

        void onBuyClick(PdfSetModel item);

        void onDownloadClick(String id);
    }
}
