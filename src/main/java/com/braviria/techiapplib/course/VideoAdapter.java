/*
 * Lists videos in the videoItem layout, showing title and description text and a badge that
 * depends on the paid flag, and reports row taps to a VideoClickListener. The tap handler is
 * attached once per holder when it is created and resolves the video from the holder's current
 * adapter position, so it stays correct after items move.
 */
package com.braviria.techiapplib.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.models.pdf.VideoModel;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    private Context context;
    private ArrayList<VideoModel> videos;
    private VideoClickListener listener;

    public VideoAdapter(  ArrayList<VideoModel> videos, VideoClickListener listener) {
        this.videos = videos;
        this.listener = listener;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context= parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIdsSecondary.videoItem, parent, false);
        VideoViewHolder holder = new VideoViewHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind time. NO_POSITION,
                // returned while the holder is being removed, is skipped so that get(-1) is never
                // called.
                int position = holder.getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onVideoClick(videos.get(position));
                }
            }
        });
        return holder;

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, and onBindViewHolder guards in the same way.
        if(videos==null){
            return 0;
        }
        return videos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        // Binding is skipped for a null or empty list, although with getItemCount at 0 no row is
        // requested then.
        if(videos!=null && !videos.isEmpty()) {
            VideoModel item=videos.get(position);
            holder.titleView.setText(item.getTitle());
            holder.descriptionView.setText(item.getDescription());
            // shown only for free videos
            holder.paidBadge.setVisibility(item.is_paid() ? View.GONE : View.VISIBLE);
        }
    }

    public interface VideoClickListener {
        void onVideoClick(VideoModel item);
    }

    /**
     * Each view is found once by id when the holder is built, and onBindViewHolder only sets their
     * content.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView titleView,descriptionView;
        TextView paidBadge;
        ImageView thumbnail;
        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(ResourceIdsPrimary.title);
            descriptionView = (TextView) itemView.findViewById(ResourceIdsPrimary.description);
            paidBadge = (TextView) itemView.findViewById(ResourceIdsPrimary.freeBadge);
            thumbnail = (ImageView) itemView.findViewById(ResourceIdsPrimary.thumbnail);
        }
    }
}
