/*
 * Streams one page of a video's comments from a Firestore query as a LiveData. A snapshot listener
 * is held only while observers are active. Each document change in a snapshot becomes a
 * CommentChange with an added, modified or removed code and is emitted by setValue, which delivers
 * every value to active observers at once instead of merging them. After the changes, the snapshot
 * size decides: a short page marks the end through LoadingListener and emits a lastPage change,
 * and a full page hands its last document to CursorListener as the next page's start.
 */
package com.braviria.techiapplib.course.user_home;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.braviria.techiapplib.StringRes;
import com.braviria.techiapplib.models.VideoCommentsModel;
import com.braviria.techiapplib.util.AppNavigator;

public class CommentsLiveData extends LiveData<CommentChange> implements EventListener<QuerySnapshot> {
    /**
     * Created in onActive and removed in onInactive. LiveData alternates those calls, so removal
     * always finds a registration.
     */
    private ListenerRegistration registration;
    private Query query;
    private CursorListener cursorListener;
    private LoadingListener loadingListener;

    /**
     * Receives the last document of a full page so the next query can start after it.
     */
    interface CursorListener {
        void onCursorUpdated(DocumentSnapshot cursor);
    }

    /**
     * Called with true once a page shorter than the limit shows no more comments follow.
     */
    interface LoadingListener {
        void onLoadingChanged(boolean ended);
    }

    CommentsLiveData(Query query,
                     CursorListener cursorListener,
                     LoadingListener loadingListener) {
        this.query = query;
        this.cursorListener = cursorListener;
        this.loadingListener=loadingListener;
    }

    @Override
    protected void onActive() {
        // Undone in onInactive(); a listener left registered would keep delivering events.
        registration = query.addSnapshotListener(this);
    }

    @Override
    protected void onInactive() {
        registration.remove();
    }

    @Override
    public void onEvent(@Nullable QuerySnapshot data,
                        @Nullable FirebaseFirestoreException e) {
        // A failed snapshot is dropped: nothing is emitted and neither listener is called.
        if (e != null) {
            return;
        }
        // The first snapshot reports every matching document as ADDED, and later snapshots report
        // only what changed since the previous one.
        for (DocumentChange documentChange : data.getDocumentChanges()) {
            VideoCommentsModel item = null;
            CommentChange change=null;
            switch (documentChange.getType()) {
                case ADDED:
                    // toObject fills only the stored fields, so the document id is copied in
                    // separately for each change type.
                    item = documentChange.getDocument().toObject(VideoCommentsModel.class);
                    item.setDocumentId(documentChange.getDocument().getId());
                    change=new CommentChange(item, StringRes.added);
                    break;
                case MODIFIED:
                    item = documentChange.getDocument().toObject(VideoCommentsModel.class);
                    item.setDocumentId(documentChange.getDocument().getId());
                    change=new CommentChange(item, StringRes.modified);
                    break;
                case REMOVED:
                    item = documentChange.getDocument().toObject(VideoCommentsModel.class);
                    item.setDocumentId(documentChange.getDocument().getId());
                    change=new CommentChange(item, StringRes.removed);
                    break;
            }
            // Guards against change types that no case matches, which would otherwise emit a null
            // value.
            if (change==null){
                continue;
            }
            setValue(change);
        }
        // data.size() counts every document in the snapshot, not just the changes, so a later
        // snapshot that only modifies one comment runs this end-or-cursor check again on the whole
        // page. With a limit of 10, a snapshot of 7 documents signals the last page, and one of 10
        // sets the cursor to the tenth document.
        int size = data.size();
        // fewer results than the page size: no further pages
        if (size <AppNavigator.defaultLimit) {
            loadingListener.onLoadingChanged(true);
            CommentChange change=new CommentChange(null, StringRes.lastPage);
            setValue(change);
        }
        else {
            // last document of this page
            DocumentSnapshot cursor = data.getDocuments().get(size - 1);
            // call the cursorListener
            cursorListener.onCursorUpdated(cursor);
        }
    }
}
