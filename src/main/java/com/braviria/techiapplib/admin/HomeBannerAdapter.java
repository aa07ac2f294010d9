/*
 * Adapts a list of home banners into RecyclerView rows. Each row shows an HTML title in a WebView,
 * an optional sticker badge, an optional image and an action icon. The caller supplies the list, a
 * flag that shows or hides the action icon on every row, and a listener. The list is held by
 * reference, not copied. Tapping a row's action icon hands the banner at that holder's current
 * position to the listener's onBannerClick.
 */
package com.braviria.techiapplib.admin;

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

public class HomeBannerAdapter extends RecyclerView.Adapter<HomeBannerAdapter.HomeBannerViewHolder> {

    //region Private

    private final ArrayList<HomeBannerModel> bannerList;
    private final HomeBannerListener listener;
    /**
     * Captured from the parent in onCreateViewHolder and used for image loading in
     * onBindViewHolder, which RecyclerView only calls on a holder it has already created.
     */
    private Context context;

    /**
     * Unboxed on every bind to set the action icon's visibility, so it must not be null.
     */
    private final Boolean showActions;

    //endregion

    //region Constructor

    public HomeBannerAdapter(ArrayList<HomeBannerModel> homeActionList, Boolean showActions, HomeBannerListener listener) {
        // The list is stored by reference, so later changes by the caller appear only after a
        // RecyclerView notify call.
        this.bannerList = homeActionList;
        this.listener = listener;
        this.showActions = showActions;
    }

    //endregion

    //region Override Functions

    @Override
    public HomeBannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(ResourceIdsSecondary.layout_single_banner, parent, false);
        return new HomeBannerViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is ever bound for it.
        return (null == bannerList ? 0 : bannerList.size());
    }

    @Override
    public void onBindViewHolder(HomeBannerViewHolder holder, int position) {
        // Guards against a null or empty list; getItemCount already reports zero in both cases.
        if (null != bannerList && !bannerList.isEmpty()) {
            HomeBannerModel banner = bannerList.get(position);
            // The title goes through AppUtils.wrapHtml and is loaded as UTF-8 HTML with a null
            // base URL.
            holder.description.loadDataWithBaseURL(null, AppUtils.wrapHtml(banner.getTitle()), "text/html", "utf-8", null);
            // A whitespace-only sticker counts as absent, e.g. "  " hides the card. Both branches
            // set the visibility because holders are reused across rows.
            if (null != banner.getSticker() && !banner.getSticker().trim().isEmpty()) {
                holder.stickerCard.setVisibility(View.VISIBLE);
                holder.sticker.setText(banner.getSticker());
            } else {
                holder.stickerCard.setVisibility(View.GONE);
            }
            String imgUrl = banner.getImage_url();
            // Whitespace-only URLs also hide the image. Setting visibility in both branches keeps
            // a recycled holder from showing the previous row's image state.
            if (null != imgUrl && imgUrl.trim().length() > 0) {
                holder.image.setVisibility(View.VISIBLE);
                GlideHelper.with(context)
                        .load(imgUrl)
                        .into(holder.image);
            } else {
                holder.image.setVisibility(View.GONE);
            }

            // The same flag applies to every row of this adapter.
            holder.actionButton.setVisibility(showActions ? View.VISIBLE : View.GONE);
        }
    }

    //endregion

    //region ViewHolder

    public class HomeBannerViewHolder extends RecyclerView.ViewHolder {

        //region Fields

        ImageView image;
        WebView description;
        TextView sticker;
        CardView stickerCard;
        ImageView actionButton;

        //endregion

        //region Constructor

        public HomeBannerViewHolder(View view) {
            super(view);
            // The row image and the action icon are both ImageViews; the action icon is the view
            // with the thumbnail id.
            image = (ImageView) view.findViewById(ResourceIdsPrimary.image);
            description = view.findViewById(ResourceIdsPrimary.tv_description);
            sticker = view.findViewById(ResourceIdsPrimary.sticker);
            stickerCard = view.findViewById(ResourceIdsPrimary.sticker_card);
            actionButton = view.findViewById(ResourceIdsPrimary.thumbnail);
            // Attached once per holder, so one listener serves whichever row the holder is later
            // rebound to.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {
                        // The banner is looked up by the holder's adapter position at the moment
                        // of the tap, not the position it had when it was bound.
                        listener.onBannerClick(bannerList.get(getAdapterPosition()));
                    }
                }
            });
        }

        //endregion
    }

    //endregion

    //region Listener

    public interface HomeBannerListener {
        /**
         * Receives the banner whose action icon was tapped.
         */
        void onBannerClick(HomeBannerModel homeActionModel);
    }

    //endregion
}
