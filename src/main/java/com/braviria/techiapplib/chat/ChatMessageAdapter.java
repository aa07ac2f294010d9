/*
 * Displays chat messages in a RecyclerView by binding each ChatTextModel's sender, text and
 * timestamp into a row inflated from one layout. onCreateViewHolder inflates a row and caches its
 * four text views in a MessageViewHolder, and onBindViewHolder fills them from the list entry at
 * that position. When the app-wide admin flag is set, a long press on a row passes that row's
 * message to the listener given at construction. The list passed in is stored, not copied, so
 * changes to it appear only after the adapter is notified.
 */
package com.braviria.techiapplib.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.models.chat.ChatTextModel;
import com.braviria.techiapplib.util.AppUtils;
import com.braviria.techiapplib.util.DateUtils;

import java.util.ArrayList;

public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private ArrayList<ChatTextModel> messages;
    private Context context;
    private  OnMessageLongClickListener listener;

    public ChatMessageAdapter(ArrayList<ChatTextModel> messages,OnMessageLongClickListener listener) {
         this.messages = messages;
         this.listener=listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of throwing.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MessageViewHolder and there
        // is a single view type.
        final MessageViewHolder v = (MessageViewHolder) viewHolder;
        v.titleView.setText(messages.get(position).getSender_name());
        v.nameView.setText(messages.get(position).getSender_name());
        v.messageView.setText(messages.get(position).getText());
        // Stays empty when the message has no creation time, which leaves the time view blank.
        String dateTime="";
        if (messages.get(position).getCreated_at()!=null) {
            dateTime = DateUtils.getRelativeTime(messages.get(position).getCreated_at());
        }else if(messages.get(position).getCreated_at()!=null){
            dateTime = DateUtils.formatDate(messages.get(position).getCreated_at(), "dd/MM/yyy hh:mm aa");
        }
        v.timeView.setText(dateTime);

        // The long-press handler is attached only while the admin flag is on.
        if (AppUtils.isAdmin)
        {
            v.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                   // Reads the holder's current position at press time rather than the bound
                   // position, since rows can move after binding. NO_POSITION means the row is not
                   // laid out or is being removed, so the press is not consumed.
                   int pos = v.getAdapterPosition();
                   if (pos == RecyclerView.NO_POSITION) {
                       return false;
                   }
                   listener.onMessageLongClick(messages.get(pos));
                    // Returning true consumes the long press.
                    return true;
                }
            });
        }


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout params from the XML apply.
        View v = inflater.inflate(ResourceIdsSecondary.chatMessageItem, viewGroup, false);
        return new MessageViewHolder(v);
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView titleView;
        TextView timeView;
        TextView messageView;

        public MessageViewHolder(@NonNull View v) {
            super(v);
            nameView = (TextView) v.findViewById(ResourceIdsPrimary.chatSenderName);
            titleView = (TextView) v.findViewById(ResourceIdsPrimary.chatSenderTitle);
            timeView = (TextView) v.findViewById(ResourceIdsPrimary.chatMessageTime);
            messageView = (TextView) v.findViewById(ResourceIdsPrimary.chatMessageText);
        }
    }

    public interface OnMessageLongClickListener{
        public void onMessageLongClick(ChatTextModel message);
    }

        }
