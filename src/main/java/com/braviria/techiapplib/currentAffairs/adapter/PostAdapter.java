/*
 * Binds WordPress REST post records into a list, showing each post's HTML-rendered title, its
 * first featured image when present, and a date label that appears only where the day changes from
 * the previous post. Taps pass the post at the tapped position to an OnPostClickListener. The
 * context used for image loading is captured from the parent when holders are created, so
 * onBindViewHolder depends on onCreateViewHolder having run first.
 */
package com.braviria.techiapplib.currentAffairs.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.GlideHelper;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.models.WordpressRestAPI.PostData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PostAdapter extends RecyclerView.Adapter<PostAdapter.PostViewHolder> {
    private Context context;
    private OnPostClickListener listener;
    private ArrayList<PostData> posts;

    public PostAdapter(ArrayList<PostData> posts, OnPostClickListener listener) {
        this.posts = posts;
        this.listener = listener;
    }

    /**
     * Reformats a year-month-day string into day, short month name and year, with month names in
     * the default locale. parse reads only the leading date, so a time part after it is ignored;
     * unparseable input prints the stack trace and returns null.
     */
    public static String formatDate(String inputDate) {
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outFormat = new SimpleDateFormat("dd MMM yyyy");
        String goal = null;

        try {
            Date date = inFormat.parse(inputDate);
            goal = outFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return goal;
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for Glide in onBindViewHolder.
        context = parent.getContext();
        View mView = LayoutInflater.from(parent.getContext()).inflate(ResourceIdsSecondary.itemPost, parent, false);
        final PostViewHolder holder = new PostViewHolder(mView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind, so the click
                // follows the holder after items move; taps while the position is NO_POSITION are
                // ignored.
                int clicked = holder.getAdapterPosition();
                if (listener != null && clicked != RecyclerView.NO_POSITION)
                    listener.onPostClick(posts.get(clicked));
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        if (posts == null)
            return 0;
        return posts.size();
    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, int position) {


        if (posts == null || posts.isEmpty())
            return;
        // get element from the dataset at this position
        final PostData post = posts.get(position);
        holder.titleView.setText(Html.fromHtml(post.getTitle().getRendered()));
        // Cleared first so a recycled holder does not keep the previous post's image when this
        // post has no featured image.
        holder.imageView.setImageDrawable(null);
        if (post.getEmbedded() != null && post.getEmbedded().getWpFeaturedmedia() != null && !post.getEmbedded().getWpFeaturedmedia().isEmpty()) {

            String imageSrc = post.getEmbedded().getWpFeaturedmedia().get(0).getSourceUrl();
            if (imageSrc != null && imageSrc.length() > 0) {
                GlideHelper.with(context).load(imageSrc).into(holder.imageView);
            }
        }
        // The date label acts as a day header: position 0 always shows it, and later posts show it
        // only when their formatted day differs from the previous post's. Days A, A, B therefore
        // show, hide, show. A missing date, or an unparseable one after position 0, hides it.
        if (post.getDate() != null  ) {
            if(position==0) {
                holder.dateView.setVisibility(View.VISIBLE);
                holder.dateView.setText(formatDate(post.getDate()));
            }
            else{
                String current = formatDate(post.getDate());
                String previousDate = posts.get(position-1).getDate();
                // A previous post without a date counts as a different day, so this post's date is
                // shown.
                String previous = previousDate == null ? null : formatDate(previousDate);
                if(current != null && !current.equalsIgnoreCase(previous)){
                    holder.dateView.setText(current);
                    holder.dateView.setVisibility(View.VISIBLE);
                }
                else{
                    holder.dateView.setVisibility(View.GONE);
                }
            }
        }
        else{
            holder.dateView.setVisibility(View.GONE);

        }


    }


    public interface OnPostClickListener {
        void onPostClick(PostData post);
    }

    public class PostViewHolder extends RecyclerView.ViewHolder {
         TextView titleView,sourceView,dateView;
        ImageView imageView;


        public PostViewHolder(View root) {
          super(root);
          titleView = root.findViewById(ResourceIdsPrimary.postTitle);
          sourceView = root.findViewById(ResourceIdsPrimary.postSource);
          dateView = root.findViewById(ResourceIdsPrimary.postDate);
          imageView = root.findViewById(ResourceIdsPrimary.postImage);

        }

    }

}
