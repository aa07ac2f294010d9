package com.braviria.techiapplib.f0.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.StringRes;
import com.braviria.techiapplib.models.testModel.CatDataTest;
import com.braviria.techiapplib.util.SessionPrefs;

import java.util.ArrayList;

/**
 * Lists test categories with a title, a description and one action button whose label and click
 * depend on the item's paid value and on the adapter-wide unlocked flag. Paid value 0 always
 * offers a plain start. Otherwise a locked adapter offers unlock and reports triggerPayment true.
 * An unlocked one shows value 2 as unavailable with a toast, and any other value as start or
 * "Attempted", depending on whether SessionPrefs holds the item's id as a key. setUnlocked rebinds
 * every row so the buttons follow a change in access.
 */
public class TestCatAdapter extends RecyclerView.Adapter<TestCatAdapter.TestCatViewHolder> {
    private Boolean unlocked;
    private ArrayList<CatDataTest> items;

    private Context context;

    private OnTestCatClickListener listener;
    private SessionPrefs attemptStore;

    /**
     * unlocked is unboxed whenever a row with a nonzero paid value is bound, so it must not be
     * null for lists holding such items.
     */
    public TestCatAdapter(ArrayList<CatDataTest> items,OnTestCatClickListener listener,Boolean unlocked){
        this.items=items;
        this.listener=listener;
        this.unlocked=unlocked;
    }

    public interface OnTestCatClickListener{
        void onTestCatClick(CatDataTest testCat,Boolean triggerPayment);
    }
    @Override
    public TestCatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context=parent.getContext();
        // A new SessionPrefs is made for each holder created; the most recent one is the one every
        // binding reads.
        attemptStore=new SessionPrefs(context);
        View view= LayoutInflater.from(parent.getContext()).inflate(ResourceIdsSecondary.itemTestCat, parent, false);
        final TestCatViewHolder holder=new TestCatViewHolder(view);
        return holder;
    }

    /**
     * notifyDataSetChanged rebinds all rows, since the button of any nonzero-paid row can change
     * when access changes.
     */
    public void setUnlocked(Boolean unlocked){
        this.unlocked=unlocked;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(TestCatViewHolder holder, int position) {
        CatDataTest item=items.get(position);
        holder.title.setText(item.getTitle());
        holder.description.setText(item.getDescription());

        // Listeners are set on every bind rather than once per holder, because the action depends
        // on the bound item; each bind replaces the listener a recycled button had for its
        // previous row.
        if(item.getPaid()==0){
            //totally free
            holder.actionButton.setText(StringRes.startLabel);
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTestCatClick(item,false);
                }
            });
        }else if(unlocked){
            if(item.getPaid()==2){
                holder.actionButton.setText(StringRes.unavailableLabel);
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, StringRes.unavailableMessage,Toast.LENGTH_SHORT).show();
                    }
                });
            }else{
                //paid and unlocked
                if(attemptStore.hasKey(String.valueOf(item.getId()))){
                    // Reached when SessionPrefs holds the item's id as a decimal-string key, e.g.
                    // id 17 checks key "17". Only the label changes; a click still opens the test
                    // with triggerPayment false.
                    holder.actionButton.setText("Attempted");
                }else {
                    holder.actionButton.setText(StringRes.startLabel);
                }
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onTestCatClick(item,false);
                    }
                });
            }

        }else{
            //paid and locked
            holder.actionButton.setText(StringRes.unlockLabel);
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // true asks the listener to start payment instead of opening the test; this is
                    // the only branch that passes true.
                    listener.onTestCatClick(item,true);
                }
            });
        }
    }

    public static class TestCatViewHolder extends RecyclerView.ViewHolder{
        public TextView title;
        public TextView description;
        public Button actionButton;

        public TestCatViewHolder(View itemView) {
            super(itemView);
            title=itemView.findViewById(ResourceIdsPrimary.titleText);
            description=itemView.findViewById(ResourceIdsPrimary.descriptionText);
            actionButton=itemView.findViewById(ResourceIdsPrimary.actionButton);
        }
    }
}
