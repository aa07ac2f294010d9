package com.braviria.techiapplib.f0.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.models.testModel.SetsDataTest;

import java.util.ArrayList;

/**
 * Shows test sets by name in a RecyclerView and forwards the tapped set to the listener. The click
 * handler is attached once, when a holder is created, and looks up the item by the holder's
 * current adapter position, so it stays correct after the holder is rebound to another row.
 * Binding only sets the name.
 */
public class TestSetAdapter extends RecyclerView.Adapter<TestSetAdapter.TestSetViewHolder> {
    private ArrayList<SetsDataTest> sets;

    private OnTestSetClickListener listener;

    /**
     * The list is kept by reference; callers must notify the adapter after changing it.
     */
    public TestSetAdapter(ArrayList<SetsDataTest> sets,Activity activity,OnTestSetClickListener listener){
        this.sets=sets;
        this.listener=listener;
    }

    public interface OnTestSetClickListener{
        void onTestSetClick(SetsDataTest set);
    }
    @Override
    public TestSetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(ResourceIdsSecondary.itemTestSet, parent, false);
        final TestSetViewHolder holder=new TestSetViewHolder(view);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION appears while the holder's row is being removed or not yet laid out;
                // returning early keeps sets.get from receiving -1.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                listener.onTestSetClick(sets.get(holder.getAdapterPosition()));
            }
        });

        return holder;
    }

    @Override
    public int getItemCount() {
        return sets.size();
    }

    @Override
    public void onBindViewHolder(TestSetViewHolder holder, int position) {
        SetsDataTest set=sets.get(position);
        holder.nameLabel.setText(set.getName());
    }

    public static class TestSetViewHolder extends RecyclerView.ViewHolder{

        public TextView nameLabel;

        public TestSetViewHolder(View itemView) {
            super(itemView);
            // The name goes into the view with id titleText, the same id the other row layouts
            // here use for titles.
            nameLabel=itemView.findViewById(ResourceIdsPrimary.titleText);
        }
    }
}
