/*
 * Shows the user's payment records, each row giving the combined category and course title, the
 * validity date and the purchase price. A click hands the tapped record to the listener supplied
 * by the caller. The click listener is attached once per holder and reads the adapter position at
 * click time, so it stays correct when holders are reused or items move.
 */
package com.braviria.techiapplib.course;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.models.paymentGatway.PaymentDetailsFirebase;
import com.braviria.techiapplib.util.DateUtils;

import java.util.ArrayList;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.PaymentViewHolder> {
    /**
     * Kept by reference, not copied; the caller must call the notify methods after changing it.
     */
    private ArrayList<PaymentDetailsFirebase> items;
    private PaymentClickListener paymentClickListener;

    public PaymentAdapter(ArrayList<PaymentDetailsFirebase> items, PaymentClickListener paymentClickListener) {
        this.items = items;
        this.paymentClickListener = paymentClickListener;
    }

    @Override
    public PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(ResourceIdsSecondary.p_list_item_history, parent, false);
        PaymentViewHolder holder = new PaymentViewHolder(view);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION means the holder was removed or is waiting for layout, so there is
                // no item to report.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                paymentClickListener.onItemClick(items.get(holder.getAdapterPosition()));
            }
        });

        return holder;
    }

    public class PaymentViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView titleText, validityText;
        ImageView iconView;

        public PaymentViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(ResourceIdsPrimary.history_title);
            validityText = itemView.findViewById(ResourceIdsPrimary.history_details);
            iconView = itemView.findViewById(ResourceIdsPrimary.history_icon);
            rootView = itemView;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(PaymentViewHolder holder, int position) {

        // The two titles are joined without a separator, so "Bank" and "PO" become "BankPO", shown
        // as "BankPO....".
        String title = items.get(position).getCategory_title() + items.get(position).getCourse_title();

        holder.titleText.setText(title + "....");

        // The validity date is formatted as dd-MMM-yyyy and the rupee sign is placed after the
        // amount, so a price of 499 reads "Price : 499₹".
        holder.validityText.setText("Valid Till: " + DateUtils.formatDate(items.get(position).getValidity(), "dd-MMM-yyyy") + "\nPrice : " + items.get(position).getPurchase_price() + "" + "\u20b9");
    }


    public interface PaymentClickListener {
        void onItemClick(PaymentDetailsFirebase item);
    }
}
