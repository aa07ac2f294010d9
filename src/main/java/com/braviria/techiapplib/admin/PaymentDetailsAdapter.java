/*
 * Lists payment records as RecyclerView rows, each showing the record's course title passed
 * through AppUtils.truncate with a limit of 50. If AppUtils.itemClickEnabled is set when a holder
 * is created, tapping that row's icon hands the row's record to the listener's onPaymentSelected.
 * The list is held by reference. Position is resolved at tap time, so taps follow the row the
 * holder is currently bound to.
 */
package com.braviria.techiapplib.admin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.models.paymentGatway.PaymentDetailsFirebase;
import com.braviria.techiapplib.util.AppUtils;

import java.util.ArrayList;

public class PaymentDetailsAdapter extends RecyclerView.Adapter<PaymentDetailsAdapter.PaymentViewHolder> {

    //region Private

    private ArrayList<PaymentDetailsFirebase> paymentDetailsList;
    /**
     * Captured from the parent each time a holder is created.
     */
    private Context context;
    private PaymentDetailsListener listener;

    /**
     * Stores the caller's list itself, so edits to it show only after a notify call.
     */
    public PaymentDetailsAdapter(ArrayList<PaymentDetailsFirebase> courseList, PaymentDetailsListener listener) {
        this.paymentDetailsList = courseList;
        this.listener = listener;
    }

    //region Override Functions

    @Override
    public PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(ResourceIdsSecondary.layout_single_payment_details, parent, false);
        final PaymentViewHolder viewHolder = new PaymentViewHolder(itemView);
        // The flag is read once per holder at creation. Changing it later affects only holders
        // created afterwards, while existing holders keep or lack the listener.
        if (AppUtils.itemClickEnabled) {
            ((PaymentViewHolder) viewHolder).thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION (-1) means the holder is no longer tied to a row, e.g. during
                    // removal, so the tap is dropped instead of passing -1 to get.
                    if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (null != listener) {
                        listener.onPaymentSelected(paymentDetailsList.get(viewHolder.getAdapterPosition()));
                    }
                }
            });
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return (null == paymentDetailsList ? 0 : paymentDetailsList.size());
    }

    @Override
    public void onBindViewHolder(PaymentViewHolder holder, int position) {
        // Null or empty lists bind nothing; getItemCount already reports zero in those cases.
        if (null != paymentDetailsList && !paymentDetailsList.isEmpty()) {
            PaymentDetailsFirebase course = paymentDetailsList.get(position);
            // The course title is the only field bound per row.
            holder.title.setText(AppUtils.truncate(course.getCourse_title(), 50));
        }
    }

    //endregion

    //region Class Payment ViewHolder

    public class PaymentViewHolder extends RecyclerView.ViewHolder {

        //region Fields

        TextView title;
        ImageView thumbnail;

        //endregion

        //region Constructor

        public PaymentViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(ResourceIdsPrimary.title);
            // The tappable icon is the item_icon view, stored in the thumbnail field.
            thumbnail = (ImageView) view.findViewById(ResourceIdsPrimary.item_icon);
        }

        //endregion
    }

    //endregion

    //region Listener

    public interface PaymentDetailsListener {
        /**
         * Receives the record of the row whose icon was tapped.
         */
        void onPaymentSelected(PaymentDetailsFirebase paymentDetails);
    }

    //endregion
}
