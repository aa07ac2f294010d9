/*
 * Shows quiz sets as rows with a name and an image loaded from the uploads base URL plus the set's
 * image path; tapping a row passes that set to an OnSetClickListener. The context is captured from
 * the parent when holders are created and is reused by Glide in onBindViewHolder, so binding
 * depends on creation having run first.
 */
package com.braviria.techiapplib.quiz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.braviria.techiapplib.GlideHelper;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.SingleResourceIdHolderTwo;
import com.braviria.techiapplib.models.testModel.SetsDataTest;
import com.braviria.techiapplib.network.BaseUrlClient;
import com.braviria.techiapplib.util.SessionPrefs;

import java.util.List;

public class SetsAdapter extends RecyclerView.Adapter<SetsAdapter.SetViewHolder> {
    private Context context;
    SessionPrefs prefs;
    private OnSetClickListener listener;
    private List<SetsDataTest> sets;

    /**
     * sets must be non-null, because getItemCount reads its size without a check.
     */
    public SetsAdapter(List<SetsDataTest> sets, OnSetClickListener listener) {
        this.sets = sets;
        this.listener = listener;
    }

    @Override
    public SetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        prefs = new SessionPrefs(context);
        View mView = LayoutInflater.from(parent.getContext()).inflate(ResourceIdsSecondary.itemSet, parent, false);
        final SetViewHolder holder = new SetViewHolder(mView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time; taps on a holder at NO_POSITION, such as one
                // being removed, are ignored, and a null listener drops the tap.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                if (listener != null)
                    listener.onSetClick(sets.get(holder.getAdapterPosition()));
            }
        });
        return holder;
    }


    @Override
    public int getItemCount() {
        return sets.size();
    }

    @Override
    public void onBindViewHolder(SetViewHolder holder, int position) {

        SetsDataTest set = sets.get(position);
        holder.nameView.setText(set.getName());
        RequestOptions requestOptions = new RequestOptions();
        // Center-crops the image and shows the default image both while loading and when the load
        // fails.
        requestOptions = (RequestOptions) ((RequestOptions) requestOptions.centerCrop()).placeholder(SingleResourceIdHolderTwo.defaultImage).error(SingleResourceIdHolderTwo.defaultImage);
        // A null image path loads the bare uploads URL, so that row falls back to the error image
        // if the load fails.
        GlideHelper.with(context).load(BaseUrlClient.uploadsUrl + (set.getImageUrl() == null ? "" : set.getImageUrl())).apply(requestOptions).into(holder.imageView);

    }

    public interface OnSetClickListener {
        void onSetClick(SetsDataTest set);
    }

    public static class SetViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView imageView;

        /**
         * Private, yet onCreateViewHolder can call it, because a nested class shares access with
         * its enclosing class.
         */
        private SetViewHolder(View view) {
            super(view);

            nameView = view.findViewById(ResourceIdsPrimary.setName);
            imageView = view.findViewById(ResourceIdsPrimary.setImage);
        }

    }

}
