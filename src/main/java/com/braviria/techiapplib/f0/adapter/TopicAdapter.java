package com.braviria.techiapplib.f0.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.ResourceColors;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;

import java.util.ArrayList;

/**
 * Shows topic strings in a RecyclerView and highlights the row equal, ignoring case, to the
 * selected topic. A tap only reports the tapped string to the listener; the highlight moves when
 * the caller passes a topic to setSelectedTopic. That method stores the topic and rebinds every
 * row.
 */
public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicViewHolder> {
    private ArrayList<String> topics;
    private OnTopicClickListener listener;
    private Context context;
    /**
     * Null means no row is highlighted; matching ignores case, so "Math" highlights a row "math".
     */
    private String selectedTopic;

    public TopicAdapter(ArrayList<String> topics,OnTopicClickListener listener){
        this.topics=topics;
        this.listener=listener;
    }

    public interface OnTopicClickListener{
        void onTopicClick(String topic);
    }
    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context=parent.getContext();
        View view= LayoutInflater.from(parent.getContext()).inflate(ResourceIdsSecondary.itemTopic, parent, false);
        final TopicViewHolder holder=new TopicViewHolder(view);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
               listener.onTopicClick(topics.get(holder.getAdapterPosition()));
            }
        });
        return holder;
    }

    public void setSelectedTopic(String topic){
        // A repeat of the current topic skips the full rebind. While nothing is selected, any
        // call, even with null, stores the value and rebinds. Passing null after a topic was
        // selected clears the highlight.
        if(selectedTopic==null || !selectedTopic.equalsIgnoreCase(topic)){
            selectedTopic=topic;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    @Override
    public void onBindViewHolder(TopicViewHolder holder, int position) {
        String topic=topics.get(position);
        holder.title.setText(topic);

        // Both branches set a color because a recycled row would otherwise keep its previous
        // background; topics differing only in case are highlighted together.
        if(selectedTopic==null || !selectedTopic.equalsIgnoreCase(topic)){
            holder.title.setBackgroundColor(context.getResources().getColor(ResourceColors.defaultBackground));
        }else{
            holder.title.setBackgroundColor(context.getResources().getColor(ResourceColors.selectedBackground));
        }
    }

    public static class TopicViewHolder extends RecyclerView.ViewHolder{
        public TextView title;

        public TopicViewHolder(View itemView) {
            super(itemView);
            title=itemView.findViewById(ResourceIdsPrimary.titleText);
        }
    }

}
