package com.braviria.techiapplib.f0.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.DrawableRes;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.models.testModel.QueDataTest;

import java.util.ArrayList;

/**
 * Shows one numbered label per question in a RecyclerView, with a background chosen from the
 * question's marked and attempted flags, and passes the tapped position to the listener. Labels
 * are 1-based. The Context used to load the drawables is captured in onCreateViewHolder, which
 * RecyclerView always calls before binding a holder. The click handler is attached once per holder
 * and reads the holder's current position, so it follows rebinding.
 */
public class QuestionNumberAdapter extends RecyclerView.Adapter<QuestionNumberAdapter.QuestionViewHolder> {
    private ArrayList<QueDataTest> questions;

    private Context context;

    private OnQuestionClickListener listener;

    public QuestionNumberAdapter(ArrayList<QueDataTest> questions,OnQuestionClickListener listener){
        this.questions=questions;
        this.listener=listener;
    }

    public interface OnQuestionClickListener{
        void onQuestionClick(int position);
    }
    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public void onBindViewHolder(QuestionViewHolder holder, int position) {
        QueDataTest item=questions.get(position);

        // Only the value 1 counts as set for either flag; any other value picks the unmarked or
        // unattempted drawable. The two flags give four backgrounds, e.g. marked=1 with
        // attempted=0 selects markedUnattempted.
        int marked=item.getMarkedStatus();
        int attempted=item.getAttemptedStatus();

        if(marked==1){
            if(attempted==1){
                holder.numberLabel.setBackground(context.getResources().getDrawable(DrawableRes.markedAttempted));
            }else{
                holder.numberLabel.setBackground(context.getResources().getDrawable(DrawableRes.markedUnattempted));
            }
        }else{
            if(attempted==1){
                holder.numberLabel.setBackground(context.getResources().getDrawable(DrawableRes.attempted));
            }else{
                holder.numberLabel.setBackground(context.getResources().getDrawable(DrawableRes.unattempted));
            }
        }

        // Displayed numbers follow adapter position, not any id in the item: position 4 shows "5".
        holder.numberLabel.setText(String.valueOf(position+1));

    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context=parent.getContext();
        View view= LayoutInflater.from(parent.getContext()).inflate(ResourceIdsSecondary.itemQuestionNumber, parent, false);
        final QuestionViewHolder holder=new QuestionViewHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a position rather than an item, so the receiver indexes its own copy of
                // the list.
                listener.onQuestionClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    public static class QuestionViewHolder extends RecyclerView.ViewHolder{
        public TextView numberLabel;


        public QuestionViewHolder(View itemView) {
            super(itemView);
            numberLabel=itemView.findViewById(ResourceIdsPrimary.numberText);
        }
    }
}
