/*
 * Shows a list of Categories in a RecyclerView, one inflated row per entry showing its title, and
 * passes the tapped row's Categories to the listener given at construction. The list is held by
 * reference, not copied, so the row count and each bound title always reflect its current
 * contents, but the view only updates once the caller notifies the adapter.
 */
package com.braviria.techiapplib.contentadapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.models.Categories;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    public interface OnCategoryClickListener {
        void onCategoryClick(Categories category);
    }

    private Activity activity;

    private ArrayList<Categories> categories;

    private OnCategoryClickListener listener;

    public CategoryAdapter(ArrayList<Categories> categories, Activity activity, OnCategoryClickListener listener) {
        this.categories = categories;

        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public CategoryAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext())
                .inflate(ResourceIdsSecondary.categoryRow, parent, false);
        CategoryAdapter.CategoryViewHolder viewHolder = new CategoryAdapter.CategoryViewHolder(rowView);

        // The click handler is attached once per created holder and looks up the position when the
        // click happens, so a recycled row reports whichever category it currently shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NO_POSITION occurs when the row has been removed or the data changed and layout
                // has not yet run; such clicks are dropped instead of indexing the list with -1.
                if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // The listener is called without a null check, so the constructor needs a non-null
                // listener.
                listener.onCategoryClick(categories.get(viewHolder.getAdapterPosition()));
            }
        });
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(CategoryAdapter.CategoryViewHolder holder, int position) {
        Categories category = categories.get(position);
        holder.title.setText(category.getTitle());
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public CategoryViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(ResourceIdsPrimary.categoryTitle);
        }
    }
}
