package com.braviria.techiapplib.f0.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.models.testModel.DataItemCourse;

import java.util.ArrayList;

/**
 * Shows courses in a RecyclerView, each row holding the course name and an image loaded with
 * Glide, and passes a tapped course to the listener given at construction. onCreateViewHolder
 * inflates the row, stores the parent's Context for later Glide calls and attaches the click
 * handler once per holder. onBindViewHolder then fills that holder for each position. The list is
 * kept by reference, so callers must notify the adapter after changing it.
 */
public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseViewHolder> {
    private ArrayList<DataItemCourse> courses;
    private OnCourseClickListener listener;
    /**
     * Set in onCreateViewHolder, so it is null until the first holder exists; onBindViewHolder
     * needs it for every Glide call.
     */
    private Context context;

    public CourseAdapter(ArrayList<DataItemCourse> courses,OnCourseClickListener listener){
        this.courses=courses;
        this.listener=listener;
    }

    public interface OnCourseClickListener{
        void onCourseClick(DataItemCourse course);
    }
    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context=parent.getContext();
        View view= LayoutInflater.from(parent.getContext()).inflate(ResourceIdsSecondary.itemCourse, parent, false);
        final CourseViewHolder holder=new CourseViewHolder(view);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The position is read at click time because a holder is reused for different rows;
               // NO_POSITION, seen while a change is pending, is ignored so courses.get never
               // receives -1.
               if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
               listener.onCourseClick(courses.get(holder.getAdapterPosition()));
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position) {
        DataItemCourse course=courses.get(position);
        holder.title.setText(course.getCourseName());
        // No image request is made when the URL is null or 4 characters or fewer. The view is
        // cleared instead.
        if(course.getImageUrl()!=null  && course.getImageUrl().length()>4){
            Glide.with(context).load(course.getImageUrl()).into(holder.image);
        } else {
            // Clearing cancels any earlier request on this recycled view, so a late image from a
            // previous row cannot land here.
            Glide.with(context).clear(holder.image);
            holder.image.setImageDrawable(null);
        }
    }

    public static class CourseViewHolder extends RecyclerView.ViewHolder{
        public TextView title;
        public ImageView image;

        public CourseViewHolder(View itemView) {
            super(itemView);
            title=itemView.findViewById(ResourceIdsPrimary.titleText);
            image=itemView.findViewById(ResourceIdsPrimary.imageView);
        }
    }

}
