/*
 * Binds a list of videos to RecyclerView rows. Each row has an HTML title in a WebView, an
 * optional sticker badge, a thumbnail image and two alternative icons. The showActions flag picks
 * which icon a row shows: when set, the admin icon is visible and the action button is hidden, and
 * when not set it is the reverse. Row taps go to the listener's onVideoClick and admin-icon taps
 * go to onVideoEdit. Both click listeners are set once per holder and look up the video by the
 * holder's position at tap time.
 */
package com.braviria.techiapplib.admin.videos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.models.pdf.VideoModel;
import com.braviria.techiapplib.util.AppUtils;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    //region Private

    private ArrayList<VideoModel> videoList;
    private VideoListener listener;
    /**
     * Captured from the parent in onCreateViewHolder and passed to Glide when binding.
     */
    private Context context;

    /**
     * Unboxed on every bind, so it must not be null.
     */
    private Boolean showActions;

    //endregion

    //region Public

    public VideoAdapter(ArrayList<VideoModel> videoList, Boolean showActions, VideoListener listener) {
        // Stores the caller's list by reference; later edits show only after a notify call.
        this.videoList = videoList;
        this.listener = listener;
        this.showActions = showActions;
    }

    //endregion

    //region Override Functions

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(ResourceIdsSecondary.layout_single_video, parent, false);

        final VideoViewHolder viewHolder = new VideoViewHolder(itemView);
        // Set once per holder. The position is read at tap time, so the listener follows whatever
        // row the holder is rebound to.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NO_POSITION (-1) means the holder is detached from the data, e.g. mid-removal,
                // so the tap is dropped.
                int position = viewHolder.getAdapterPosition();
                if (null != listener && position != RecyclerView.NO_POSITION) {
                    listener.onVideoClick(videoList.get(position));
                }
            }
        });
        // The admin icon (thumbnail, shown with showActions) hands its video to onVideoEdit.
        viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on this icon is handled here and does not also trigger the row listener's
                // onVideoClick.
                int position = viewHolder.getAdapterPosition();
                if (null != listener && position != RecyclerView.NO_POSITION) {
                    listener.onVideoEdit(videoList.get(position));
                }
            }
        });
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return (null == videoList ? 0 : videoList.size());
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // Nothing is bound for a null or empty list; getItemCount already returns zero then.
        if (null != videoList && !videoList.isEmpty()) {
            VideoModel video = videoList.get(position);
            // The title is wrapped by AppUtils.wrapHtml and loaded as UTF-8 HTML with a null base
            // URL.
            holder.description.loadDataWithBaseURL(null, AppUtils.wrapHtml(video.getTitle()), "text/html", "utf-8", null);
            // A whitespace-only sticker hides the card. Both branches set the visibility because
            // holders are reused.
            if (null != video.getSticker() && !video.getSticker().trim().isEmpty()) {
                holder.stickerCard.setVisibility(View.VISIBLE);
                holder.sticker.setText(video.getSticker());
            } else {
                holder.stickerCard.setVisibility(View.GONE);
            }
            // Loads from getThumb_url, unlike the banners' getImage_url; null or empty clears the
            // image instead.
            String imgUrl = video.getThumb_url();
            if (null != imgUrl && imgUrl.length() > 0) {
                // Uses Glide directly, with the context captured when the holder was created.
                Glide.with(context)
                        .load(imgUrl)
                        .into(holder.image);
            } else {
                // Clearing through Glide also cancels any pending load for this view, so a
                // recycled holder does not later show the previous row's thumbnail.
                Glide.with(context).clear(holder.image);
            }
            // With showActions true the admin icon shows and the action button is gone; with false
            // it is the opposite, so exactly one of the two is visible per row.
            holder.thumbnail.setVisibility(showActions ? View.VISIBLE : View.GONE);
            holder.actionButton.setVisibility(showActions ? View.GONE : View.VISIBLE);
        }
    }

    //endregion

    //region Class Video ViewHolder

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        //region Fields

        ImageView image;
        WebView description;
        TextView sticker;
        CardView stickerCard;
        ImageView actionButton;

        ImageView thumbnail;

        //endregion

        //region Constructor

        public VideoViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(ResourceIdsPrimary.image);
            description = view.findViewById(ResourceIdsPrimary.tv_description);
            sticker = view.findViewById(ResourceIdsPrimary.sticker);
            stickerCard = view.findViewById(ResourceIdsPrimary.sticker_card);
            // The admin icon is the thumbnail-id view, distinct from the row image looked up by
            // the image id.
            thumbnail = view.findViewById(ResourceIdsPrimary.thumbnail);
            // No click listener is attached to this view in the adapter.
            actionButton = view.findViewById(ResourceIdsPrimary.action_button);
        }

        //endregion
    }

    //endregion

    //region Listener

    public interface VideoListener {
        /**
         * Called when a row is tapped outside the admin icon.
         */
        void onVideoClick(VideoModel videoModel);

        /** Lists that let an admin edit their videos open AdminVideoHomeActivity here. */
        default void onVideoEdit(VideoModel videoModel) {
        }
    }

    //endregion
}
