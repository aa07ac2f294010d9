/*
 * Renders YouTube search results as rows showing title, description and medium thumbnail, and
 * opens the tapped video. onCreateViewHolder stores the parent's Context. onBindViewHolder then
 * uses it for image loading through GlideHelper, and the row click handler uses it in openVideo,
 * so both depend on at least one holder having been created. The video list is shared by reference
 * with its owner, which appends pages and calls notify.
 */
package com.braviria.techiapplib.videoYoutubeBraviRia;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.GlideHelper;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.models.videos.Items;

import java.util.ArrayList;

public class YoutubeVideoAdapter extends RecyclerView.Adapter<YoutubeVideoAdapter.VideoViewHolder>{

    /**
     * This is the same list object the activity appends pages to, which is why
     * notifyDataSetChanged is enough to show new pages.
     */
    ArrayList<Items> videos;
    /**
     * Null until the first holder is created, and overwritten with the parent's Context on each
     * onCreateViewHolder call.
     */
    Context context;

    public YoutubeVideoAdapter(ArrayList<Items> videos)
    {
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        holder.titleView.setText(videos.get(position).getSnippet().getTitle());
        holder.descriptionView.setText(videos.get(position).getSnippet().getDescription());

        // Only the final URL is tested. A null or empty URL leaves the thumbnail blank.
        String thumbUrl = videos.get(position).getSnippet().getThumbnails().getMedium().getUrl();

        // The image is cleared before any load, so a recycled row does not show the previous
        // video's thumbnail while loading or when there is no URL.
        holder.thumbnailView.setImageDrawable(null);
        if (thumbUrl != null) {
            if (thumbUrl.length() > 0) {
                GlideHelper.with(context)
                        .load(thumbUrl)
                        .into(holder.thumbnailView);
            }
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();

        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIdsSecondary.itemRow, parent, false);

        final VideoViewHolder holder = new VideoViewHolder(view);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time so a recycled holder opens the video it
                // currently shows. NO_POSITION (-1) means the row is being removed, so the click
                // is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                openVideo(videos.get(adapterPosition).getId().getVideoId());
            }
        });

        return holder;
    }

    /**
     * Tries the YouTube app first through the vnd.youtube: scheme followed by the video ID.
     * Starting it throws ActivityNotFoundException when no app handles that scheme, and the catch
     * then opens the watch-page web URL for the same ID.
     */
    public void openVideo(String videoId)
    {
        Intent intnet = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + videoId));

        try {
            context.startActivity(intnet);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(webIntent);
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder
    {
        ImageView thumbnailView;
        TextView titleView, descriptionView;
        View itemView;
        public VideoViewHolder(View itemView)
        {
            super(itemView);
            // The views are looked up once per holder and reused on every bind.
            titleView = itemView.findViewById(ResourceIdsPrimary.itemTitle);
            descriptionView = itemView.findViewById(ResourceIdsPrimary.itemDescription);
            thumbnailView = itemView.findViewById(ResourceIdsPrimary.itemImage);
            this.itemView = itemView;
        }
    }
}
