/*
 * Binds a list of DataNews records to RecyclerView rows in the post item layout. Each row shows
 * the title and source, a formatted date when one is present, and an image loaded through Glide
 * when there is a URL. A row click passes the record at the clicked position to
 * OnNewsClickListener. Binds use the Context captured when rows are created, and RecyclerView
 * creates a row before binding it.
 */
package com.braviria.techiapplib.currentAffairs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.GlideHelper;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.models.currentAffairs.DataNews;

import java.util.ArrayList;

/**
 * Rows of NewsListActivity (news, jobs or GK of the own back-end): the date of the record, its
 * image, title and source, in the item layout of PostAdapter.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {
    /**
     * Set from the parent on each onCreateViewHolder call, and used by onBindViewHolder to load
     * images with Glide.
     */
    private Context context;
    private OnNewsClickListener listener;
    /**
     * The caller's list is kept without copying, and a null list shows no rows.
     */
    private ArrayList<DataNews> news;

    public NewsAdapter(ArrayList<DataNews> news, OnNewsClickListener listener) {
        this.news = news;
        this.listener = listener;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View mView = LayoutInflater.from(parent.getContext()).inflate(ResourceIdsSecondary.itemPost, parent, false);
        final NewsViewHolder holder = new NewsViewHolder(mView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click can arrive after the row has been removed but before layout, when the
                // position is NO_POSITION; using that position as a list index would throw.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                if (listener != null)
                    listener.onNewsClick(news.get(holder.getAdapterPosition()));
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        if (news == null)
            return 0;
        return news.size();
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        final DataNews item = news.get(position);
        holder.titleView.setText(item.getTitle());
        holder.sourceView.setText(item.getSource());
        // A null date hides the view, and a present date makes it visible again, because a
        // recycled row may have been hidden for an earlier record.
        if (item.getDate() != null) {
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dateView.setText(PostAdapter.formatDate(item.getDate()));
        } else {
            holder.dateView.setVisibility(View.GONE);
        }
        // Without a URL the image is cleared; otherwise a recycled row would keep the previous
        // record's picture.
        if (item.getImage_url() != null && item.getImage_url().length() > 0) {
            GlideHelper.with(context).load(item.getImage_url()).into(holder.imageView);
        } else {
            holder.imageView.setImageDrawable(null);
        }
    }

    public interface OnNewsClickListener {
        void onNewsClick(DataNews news);
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, sourceView, dateView;
        ImageView imageView;

        public NewsViewHolder(View root) {
            super(root);
            titleView = root.findViewById(ResourceIdsPrimary.postTitle);
            sourceView = root.findViewById(ResourceIdsPrimary.postSource);
            dateView = root.findViewById(ResourceIdsPrimary.postDate);
            imageView = root.findViewById(ResourceIdsPrimary.postImage);
        }
    }
}
