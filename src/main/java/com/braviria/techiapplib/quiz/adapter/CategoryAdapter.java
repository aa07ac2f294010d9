/*
 * Lists quiz categories with a title, a description and a button whose label depends on saved
 * state: Resume when SessionPrefs holds a priority other than -1 for the category id, Start
 * otherwise. Pressing the button, not the row, passes the category to the listener.
 */
package com.braviria.techiapplib.quiz.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.StringRes;
import com.braviria.techiapplib.models.testModel.CatDataTest;
import com.braviria.techiapplib.util.SessionPrefs;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>{

    private SessionPrefs prefs;
    private OnCategoryClickListener listener;
    private ArrayList<CatDataTest> categories;


    /**
     * The SessionPrefs is built once from the activity and reused for every bind.
     */
    public CategoryAdapter(ArrayList<CatDataTest> categories, Activity context, OnCategoryClickListener listener) {
        this.categories = categories;
        this.listener = listener;
        this.prefs = new SessionPrefs(context);
    }


    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if (categories == null) return 0;
        return categories.size();
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        final CatDataTest category = categories.get(position);

        if(category==null)
            return;
        holder.titleView.setText(category.getTitle());
        holder.descriptionView.setText(category.getDescription());


        // The numeric id is converted to a string for the lookup, and the check runs on every
        // bind, so the label follows prefs changes when rows are rebound.
        if (prefs.getPriority(String.valueOf(category.getId())) != -1)
            holder.actionButton.setText(StringRes.resumeLabel);
        else
            holder.actionButton.setText(StringRes.startLabel);

        // A new listener is set on each bind so that a recycled button reports the category it now
        // shows; the listener must be non-null, as it is called without a check.
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCategoryClick(category);
            }
        });
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(ResourceIdsSecondary.itemCategory, parent, false);

        return new CategoryViewHolder(mView);
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(CatDataTest category);
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public Button actionButton;
        public TextView titleView;
        public TextView descriptionView;

        public CategoryViewHolder(View v) {
            super(v);

            titleView = v.findViewById(ResourceIdsPrimary.categoryTitle);
            descriptionView =  v.findViewById(ResourceIdsPrimary.categoryDescription);
            actionButton = v.findViewById(ResourceIdsPrimary.categoryButton);
        }
    }

}
