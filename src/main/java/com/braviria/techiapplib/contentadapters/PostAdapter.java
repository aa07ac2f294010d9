/*
 * Shows Posts in a RecyclerView. Each row gets the HTML-rendered title, the content flattened to
 * one plain line, an image loaded through GlideHelper, and optionally a category label shown only
 * where a new group of posts begins. Taps pass the row's Posts to an optional listener. The
 * Context used for image loading is captured in onCreateViewHolder, so binding relies on a holder
 * having been created first.
 */
package com.braviria.techiapplib.contentadapters;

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
import com.braviria.techiapplib.models.Posts;

import java.util.ArrayList;

public class PostAdapter extends RecyclerView.Adapter<PostAdapter.PostViewHolder> {

    public interface OnPostClickListener {
        void onPostClick(Posts post);
    }

    private Context context;

    /**
     * When false, every category label is hidden; when true, labels mark group boundaries as
     * worked out in onBindViewHolder.
     */
    private boolean showCategoryHeaders;
    private ArrayList<Posts> posts;
    private PostAdapter.OnPostClickListener listener;

    /**
     * showHeader is unboxed into the primitive field, so passing null throws a
     * NullPointerException.
     */
    public PostAdapter(ArrayList<Posts> posts, PostAdapter.OnPostClickListener listener, Boolean showHeader) {
        this.posts = posts;
        this.listener = listener;
        this.showCategoryHeaders = showHeader;
    }

    @Override
    public PostAdapter.PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Bind needs a Context for GlideHelper and the constructor takes none; each holder
        // creation overwrites it with the parent's context.
        context = parent.getContext();

        View rowView = LayoutInflater.from(parent.getContext())
                .inflate(ResourceIdsSecondary.postRow, parent, false);
        PostViewHolder viewHolder = new PostViewHolder(rowView);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks on a row with no adapter position, such as one being removed, are
                // ignored.
                if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;

                if (listener != null) {
                    listener.onPostClick(posts.get(viewHolder.getAdapterPosition()));
                }

            }
        });
        return viewHolder;
    }

    /**
     * Turns HTML into one trimmed line. Newlines, non-breaking spaces and U+FFFC, which
     * Html.fromHtml emits for images, all become spaces. For example, "a&nbsp;b<br>c" gives "a b
     * c".
     */
    public CharSequence stripHtml(String html) {
        CharSequence tempText = Html.fromHtml(html);
        String x = tempText.toString().replace('\n', ' ').replace('\u00A0', ' ').replace('\uFFFC', ' ').trim();
        return x;
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    @Override
    public void onBindViewHolder(PostAdapter.PostViewHolder holder, int position) {
        Posts post = posts.get(position);
        holder.title.setText(Html.fromHtml(post.getTitle()));
        // stripHtml turns the content into one trimmed line, so the row shows running text without
        // markup or line breaks.
        holder.content.setText(stripHtml(post.getContent()).toString());

        String imgURL = post.getImageURL();

        // A null URL, or one of four characters or fewer, counts as no image.
        if (imgURL != null && imgURL.length() > 4) {
            GlideHelper.with(context).
                    load(imgURL).
                    into(holder.image);
        } else {
            // Clearing the drawable stops a recycled row from keeping the previous post's image.
            holder.image.setImageDrawable(null);
        }

        // Both GONE branches matter because a recycled row may still carry a visible label from an
        // earlier bind.
        if (showCategoryHeaders) {
            if (position == 0) {
                holder.categoryLabel.setVisibility(View.VISIBLE);
                holder.categoryLabel.setText(post.getCatName());
            } else {

                // A label appears on the first row and wherever childCatId differs from the
                // previous row's; for child ids 3, 3, 5 it shows at positions 0 and 2 only, so
                // each group gets a single label only if posts arrive grouped by child category.
                if (post.getChildCatId() != posts.get(position - 1).getChildCatId()) {
                    holder.categoryLabel.setText(post.getCatName());
                    holder.categoryLabel.setVisibility(View.VISIBLE);
                } else
                    holder.categoryLabel.setVisibility(View.GONE);
            }
        } else
            holder.categoryLabel.setVisibility(View.GONE);

    }

    public class PostViewHolder extends RecyclerView.ViewHolder {

        TextView title, content, categoryLabel;
        ImageView image;

        public PostViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(ResourceIdsPrimary.postTitle);
            content = (TextView) view.findViewById(ResourceIdsPrimary.postContent);
            image = (ImageView) view.findViewById(ResourceIdsPrimary.postImage);
            categoryLabel = (TextView) view.findViewById(ResourceIdsPrimary.postCategoryLabel);
        }
    }
}
