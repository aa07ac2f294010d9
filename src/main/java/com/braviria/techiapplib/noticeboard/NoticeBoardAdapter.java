/*
 * Shows a list of notices as rows in a RecyclerView. Each row shows the formatted notice date, the
 * title in English or Hindi, and an image that Glide loads. A tap passes that row's Notice to the
 * OnItemClickListener. The adapter keeps the caller's list object rather than a copy, so changes
 * the caller makes to that list appear here once the adapter is notified.
 */
package com.braviria.techiapplib.noticeboard;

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
import com.braviria.techiapplib.currentAffairs.adapter.PostAdapter;
import com.braviria.techiapplib.network.BaseUrlClient;
import com.braviria.techiapplib.util.SessionPrefs;

import java.util.List;

public class NoticeBoardAdapter extends RecyclerView.Adapter<NoticeBoardAdapter.NoticeViewHolder> {


    private List<Notice> notices;
    private Context context;
    private OnItemClickListener listener;
    /**
     * Created once in the constructor so every bind can read the language choice without building
     * a new SessionPrefs.
     */
    SessionPrefs prefs;

    public NoticeBoardAdapter(List<Notice> abc, Context context, OnItemClickListener listener) {
        this.notices = abc;
        this.context = context;
        this.listener = listener;
        // Uses the application context so prefs does not keep a hold on the caller's context.
        prefs=new SessionPrefs(context.getApplicationContext());
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIdsSecondary.noticeItemLayout, parent, false);
        NoticeViewHolder holder = new NoticeViewHolder(view);
        // Set once per holder, not on every bind; the position is looked up at tap time, so a
        // recycled or shifted row still reports the notice it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition returns NO_POSITION while the row is being removed or before
                // layout catches up; a tap in that window is ignored instead of indexing the list
                // with -1.
                if (listener!=null && holder.getAdapterPosition() != RecyclerView.NO_POSITION){
                    listener.onItemClick(notices.get(holder.getAdapterPosition()));
                }
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    @Override
    public void onBindViewHolder(NoticeViewHolder holder, int position) {

        Notice notice = notices.get(position);
        // A null or blank date hides the date view entirely, and a non-blank one shows it again.
        // Both branches are needed because a recycled holder may have been hidden by the notice it
        // showed before.
        if (notice.getNoticeDate() == null || notice.getNoticeDate().trim().isEmpty()) {
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(PostAdapter.formatDate(notice.getNoticeDate()));
        }

        // Any stored value equal to "hindi", ignoring case, picks the Hindi title; any other value
        // falls back to English.
        if (prefs.getCartJson().equalsIgnoreCase("hindi")) {
            holder.subtitleView.setText(notice.getTitleHindi());

        } else {
            holder.subtitleView.setText(notice.getTitleEng());

        }

        // The same placeholder shows while the image loads and stays if loading fails, so a row
        // never keeps the image of the notice it showed before.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(SingleResourceIdHolderTwo.placeholderId)
                .error(SingleResourceIdHolderTwo.placeholderId);
        // Glide is bound to the view, so loading into a recycled holder's ImageView replaces any
        // request still pending for that view.
        GlideHelper.with(context).load(BaseUrlClient.uploadsUrl + notice.getImageUrl())
                .apply(options)
                .into(holder.imageView);
    }

    /**
     * Looks up its three child views once, when the holder is created, so binding does not search
     * the view tree again.
     */
    public static class NoticeViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView imageView;
        private TextView subtitleView;

        private NoticeViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ResourceIdsPrimary.noticeDateText);
            imageView = itemView.findViewById(ResourceIdsPrimary.noticeItemImage);
            subtitleView = itemView.findViewById(ResourceIdsPrimary.noticeTitleText);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(Notice notice);
    }
}
