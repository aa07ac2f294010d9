/*
 * Exposes one page of a Firestore chat query as LiveData of ChatMessageEvent, listening only while
 * it has active observers. Each snapshot becomes one event per document change, tagged added,
 * modified or removed, with the Firestore document id copied into the model. After the changes, a
 * page shorter than AppNavigator.defaultLimit marks the end: the pagination listener is told and
 * an event with a null model is posted. Otherwise the last document becomes the cursor for the
 * next page.
 */
package com.braviria.techiapplib.chat;

import androidx.lifecycle.LiveData;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.braviria.techiapplib.StringRes;
import com.braviria.techiapplib.models.chat.ChatTextModel;
import com.braviria.techiapplib.util.AppNavigator;

public class ChatMessagesLiveData extends LiveData<ChatMessageEvent> implements EventListener<QuerySnapshot> {

    private final Query query;
    private ListenerRegistration registration;
    private final CursorListener cursorListener;
    private final PaginationListener paginationListener;



    ChatMessagesLiveData(Query query, CursorListener cursorListener, PaginationListener paginationListener){
        this.query=query;
        this.cursorListener=cursorListener;
        this.paginationListener=paginationListener;
    }

    @Override
    protected void onActive() {
        // The listener exists only between onActive and onInactive, so no updates arrive while
        // nothing observes. Each reactivation attaches a new listener, and Firestore then reports
        // the whole current result again as ADDED changes.
        registration = query.addSnapshotListener(this);
    }

    @Override
    protected void onInactive() {
        registration.remove();
    }

    @Override
    public void onEvent(QuerySnapshot documentSnapshots, FirebaseFirestoreException e) {
        if (e != null) {
            // Errors are dropped: no event is posted, and the cursor and end flag stay unchanged.
            return;
        }

        // Each change gets its own setValue call, so observers receive one event per message
        // rather than a whole list.
        for (DocumentChange documentChange : documentSnapshots.getDocumentChanges()) {
            switch (documentChange.getType()) {
                case ADDED:
                    ChatTextModel chatModelAdded = documentChange.getDocument().toObject(ChatTextModel.class);
                    // toObject maps only the stored fields; the id lives on the snapshot, so it is
                    // set on the model here.
                    chatModelAdded.setDocumentId(documentChange.getDocument().getId());
                    setValue(new ChatMessageEvent(chatModelAdded, StringRes.messageAdded));
                    break;
                case MODIFIED:
                    ChatTextModel chatModelModified = documentChange.getDocument().toObject(ChatTextModel.class);
                    chatModelModified.setDocumentId(documentChange.getDocument().getId());
                    setValue(new ChatMessageEvent(chatModelModified, StringRes.messageModified));
                    break;
                case REMOVED:
                    ChatTextModel chatModelRemoved = documentChange.getDocument().toObject(ChatTextModel.class);
                    chatModelRemoved.setDocumentId(documentChange.getDocument().getId());
                    setValue(new ChatMessageEvent(chatModelRemoved, StringRes.messageRemoved));
                    break;
                default:
                    break;
            }
        }

        int size = documentSnapshots.size();
        // Example: if defaultLimit were 20, a snapshot of 12 documents would end pagination, while
        // one of exactly 20 would store the 20th document as the cursor.
        if (size < AppNavigator.defaultLimit) {
            paginationListener.setEndReached(true);
            setValue(new ChatMessageEvent(null, StringRes.messagesEnd));
        } else {
            // In a newest-first query the last document is the oldest message of this page.
            DocumentSnapshot lastSnapshot = documentSnapshots.getDocuments().get(size-1);
            cursorListener.setCursor(lastSnapshot);
        }
    }

    interface CursorListener { void setCursor(DocumentSnapshot cursor); }

    interface PaginationListener { void setEndReached(boolean endReached); }

}
