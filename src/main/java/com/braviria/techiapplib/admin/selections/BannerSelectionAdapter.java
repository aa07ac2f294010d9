/*
 * Shows home banners as selectable RecyclerView rows with an HTML title, an optional sticker, an
 * image and an action icon. Two taps are wired once per holder in onCreateViewHolder. A tap
 * anywhere on the row reports the banner to onItemRemoved, and a tap on the action icon reports it
 * to onItemSelected. Both read the holder's position at click time and ignore holders with no
 * position. The showActions flag given to the constructor shows or hides the action icon on every
 * row.
 */
package com.braviria.techiapplib.admin.selections;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.GlideHelper;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.models.admin.HomeBannerModel;
import com.braviria.techiapplib.util.AppUtils;

import java.util.ArrayList;

public class BannerSelectionAdapter extends RecyclerView.Adapter<BannerSelectionAdapter.BannerSelectionViewHolder> {

    //region Private

    private ArrayList<HomeBannerModel> bannerList;
    private BannerSelectionListener listener;
    /**
     * Captured from the parent in onCreateViewHolder and reused for image loading when binding.
     */
    private Context context;

    /**
     * Unboxed on each bind, so a null value would throw there.
     */
    private Boolean showActions;

    //endregion

    //region Constructor

    public BannerSelectionAdapter(ArrayList<HomeBannerModel> actionModelArrayList, Boolean showAction, BannerSelectionListener listener) {
        // The list is kept by reference, not copied.
        bannerList = actionModelArrayList;
        this.listener = listener;
        this.showActions = showAction;
    }

    //endregion

    //region Override Functions

    @Override
    public BannerSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(ResourceIdsSecondary.layout_single_banner_selection, parent, false);
        final BannerSelectionViewHolder viewHolder = new BannerSelectionViewHolder(itemView);
        // A tap on the action icon is consumed by that icon's own listener, so it does not also
        // reach this row-level listener.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time rather than captured at creation, so it tracks rebinding;
                // NO_POSITION (-1) is skipped.
                int position = viewHolder.getAdapterPosition();
                if (null != listener && position != RecyclerView.NO_POSITION) {
                    listener.onItemRemoved(bannerList.get(position));
                }
            }
        });

        viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same NO_POSITION check as the row tap, so a holder being removed reports
                // nothing.
                if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                if (null != listener) {
                    listener.onItemSelected(bannerList.get(viewHolder.getAdapterPosition()));
                }
            }
        });
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return (null == bannerList ? 0 : bannerList.size());
    }

    @Override
    public void onBindViewHolder(BannerSelectionViewHolder holder, int position) {
        // Nothing is bound for a null or empty list; getItemCount returns zero then anyway.
        if (null != bannerList && !bannerList.isEmpty()) {
            HomeBannerModel banner = bannerList.get(position);
            // The title is wrapped by AppUtils.wrapHtml and loaded as UTF-8 HTML with a null base
            // URL.
            holder.description.loadDataWithBaseURL(null, AppUtils.wrapHtml(banner.getTitle()), "text/html", "utf-8", null);
            // A whitespace-only sticker hides the card. Both branches set the visibility because
            // holders are reused.
            if (null != banner.getSticker() && !banner.getSticker().trim().isEmpty()) {
                holder.stickerCard.setVisibility(View.VISIBLE);
                holder.sticker.setText(banner.getSticker());
            } else {
                holder.stickerCard.setVisibility(View.GONE);
            }
            String imgUrl = banner.getImage_url();
            // Unlike HomeBannerAdapter, the URL is not trimmed, so " " passes this check and goes
            // to the image loader.
            if (null != imgUrl && imgUrl.length() > 0) {
                GlideHelper.with(context)
                        .load(imgUrl)
                        .into(holder.image);
            } else {
                // Clears the drawable so a recycled holder does not keep the previous row's
                // picture; the ImageView itself stays visible.
                holder.image.setImageDrawable(null);
            }

            // One flag for all rows; a false value hides the icon and so its onItemSelected tap.
            holder.actionButton.setVisibility(showActions ? View.VISIBLE : View.GONE);
        }
    }

    //endregion

    //region Class BannerSelectionViewHolder

    public class BannerSelectionViewHolder extends RecyclerView.ViewHolder {

        //region Fields

        ImageView image;
        WebView description;
        TextView sticker;
        CardView stickerCard;
        ImageView actionButton;

        //endregion

        //region Constructor

        public BannerSelectionViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(ResourceIdsPrimary.image);
            description = view.findViewById(ResourceIdsPrimary.tv_description);
            sticker = view.findViewById(ResourceIdsPrimary.sticker);
            stickerCard = view.findViewById(ResourceIdsPrimary.sticker_card);
            // The action icon is the view with the thumbnail id.
            actionButton = view.findViewById(ResourceIdsPrimary.thumbnail);
        }

        //endregion
    }

    //endregion

    //region Listener

    public interface BannerSelectionListener {
        /**
         * Called for a tap on the action icon.
         */
        void onItemSelected(HomeBannerModel homeActionModel);

        /**
         * Called for a tap on the row outside the action icon. The adapter itself does not remove
         * anything from bannerList.
         */
        void onItemRemoved(HomeBannerModel homeActionModel);
    }

    //endregion
}
