/*
 * Builds the Firestore query for one chat's messages, newest first and capped at
 * AppNavigator.maxLimit per page, and creates one ChatMessagesLiveData per page. Each live data
 * reports back through setCursor and setEndReached. create then moves the query past the last seen
 * document, or returns null once the end has been reported.
 */
package com.braviria.techiapplib.chat;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.braviria.techiapplib.util.AppNavigator;
import com.braviria.techiapplib.util.AppUtils;

import java.util.Arrays;

public class ChatMessageSource
        implements ChatViewModel.MessageSourceFactory,
        ChatMessagesLiveData.CursorListener,
        ChatMessagesLiveData.PaginationListener {

    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    private final CollectionReference chatCollection;
    private Query query;
    private DocumentSnapshot lastSnapshot;
    private boolean endReached;

    ChatMessageSource(String chatId, Boolean ifAdmin, String userId) {
        chatCollection = firestore
                .collection("chat_v2")
                .document(chatId)
                .collection("chat_messages");
        // The sender filter applies only when the global admin flag is off and ifAdmin is true;
        // every other combination loads all messages of the chat.
        if (!AppUtils.isAdmin && ifAdmin) {
            query=chatCollection.orderBy("created_at", Query.Direction.DESCENDING)
                    .limit(AppNavigator.maxLimit)
            .whereIn("sender_id", Arrays.asList(userId, "admin"));
        }else {
            query = chatCollection.orderBy("created_at", Query.Direction.DESCENDING)
                    .limit(AppNavigator.maxLimit);
       }


    }

    public void setEndReached(boolean value) {
        // Called once the last page has been loaded.
        endReached = value;
    }

    public void setCursor(DocumentSnapshot documentSnapshot) {
        // A null cursor is ignored, so the previous page's position is kept.
        if (documentSnapshot != null)
            lastSnapshot = documentSnapshot;
    }

    public ChatMessagesLiveData create() {
        if (endReached) {
            // Null tells the caller there are no more pages.
            return null;
        }

        if (lastSnapshot != null) {
            // query is reassigned, so the cursor applied here also carries into later create
            // calls.
            query = query.startAfter(lastSnapshot);
        }
        return new ChatMessagesLiveData(query, this, this);
    }
}
