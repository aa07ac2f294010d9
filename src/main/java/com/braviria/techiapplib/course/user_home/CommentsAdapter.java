/*
 * Shows video comments in the commentItem layout. The user name goes into two views, then the text
 * and a date. The date is relative when a timestamp exists, otherwise the stored date string,
 * otherwise empty. When AppUtils.isAdmin is true at bind time, a long press reports the comment
 * under the holder's current position to the listener.
 */
package com.braviria.techiapplib.course.user_home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.models.VideoCommentsModel;
import com.braviria.techiapplib.util.AppUtils;
import com.braviria.techiapplib.util.DateUtils;

import java.util.ArrayList;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Held by reference, and onBindViewHolder reads it without a null check. A null list is still
     * safe because getItemCount then returns 0 and no row is bound.
     */
    private ArrayList<VideoCommentsModel> comments;
    private CommentLongClickListener listener;

    public CommentsAdapter(ArrayList<VideoCommentsModel> comments, CommentLongClickListener listener) {
        this.comments = comments;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (comments == null) {
            return 0;
        }
        return comments.size();
    }


    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CommentViewHolder.
        CommentViewHolder commentViewHolder=(CommentViewHolder)holder;
        commentViewHolder.userNameView.setText(comments.get(position).getUserName());
        commentViewHolder.nameView.setText(comments.get(position).getUserName());
        commentViewHolder.textView.setText(comments.get(position).getCommentText());
        // Starts empty so a recycled holder shows no date, rather than an earlier comment's date,
        // when both date fields are null.
        String sDate="";
        // The timestamp takes priority and is turned into relative text by DateUtils. The plain
        // addedDate string is used only when the timestamp is null.
        if (comments.get(position).getAddedDateTimeStamp() != null) {
            sDate =  DateUtils.getRelativeTime(comments.get(position).getAddedDateTimeStamp());
        } else if (comments.get(position).getAddedDate() != null) {
            sDate =  comments.get(position).getAddedDate();
        }
        commentViewHolder.dateView.setText(sDate);
        // listener is called without a null check, so it must be set whenever isAdmin is true.
        if(AppUtils.isAdmin){
            commentViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener(){
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long press unconsumed when the holder has no
                    // valid position, for example during removal.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return false;
                    listener.onCommentLongClick(comments.get(holder.getAdapterPosition()));
                    // Returning true consumes the long press, so no other long-click handling on
                    // the row runs.
                    return true;
                }
            });
        }
    }

    @Override
    public  RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for use by the adapter, and taken from the parent so it matches the
        // RecyclerView's themed context.
        context=parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIdsSecondary.commentItem,parent,false);
        CommentViewHolder holder=new CommentViewHolder(view);

        return holder;
    }

    public interface CommentLongClickListener {
        void onCommentLongClick(VideoCommentsModel comment);
    }

    /**
     * All four text views are found once by id, and each bind only sets their text.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder{
        TextView nameView,userNameView,dateView,textView;
        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView=(TextView) itemView.findViewById(ResourceIdsPrimary.name);
            userNameView=(TextView) itemView.findViewById(ResourceIdsPrimary.userName);
            dateView=(TextView) itemView.findViewById(ResourceIdsPrimary.date);
            textView=(TextView) itemView.findViewById(ResourceIdsPrimary.commentText);
        }
    }
}
