/*
 * Builds the Firestore query for one video's comments, newest first and capped at
 * AppNavigator.defaultLimit, and creates one CommentsLiveData per page. It registers itself as
 * both listeners of each LiveData, so snapshot events update lastSnapshot and ended. The next
 * createLiveData call then continues after the stored cursor, or returns null once the last page
 * has been seen.
 */
package com.braviria.techiapplib.course.user_home;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.braviria.techiapplib.util.AppNavigator;
import com.braviria.techiapplib.util.AppUtils;

public class CommentsSource
        implements CommentsViewModel.SourceFactory, CommentsLiveData.CursorListener, CommentsLiveData.LoadingListener {
    private FirebaseFirestore firestore;
    private DocumentSnapshot lastSnapshot;
    private CollectionReference baseQuery;
    private Query query;
    private boolean ended;

    CommentsSource(String videoid,Boolean isAdmin,String userid) {
        firestore= FirebaseFirestore.getInstance();
        baseQuery=firestore.collection("comments").document(videoid).collection("video_comments");
        // When the caller passes isAdmin true but AppUtils.isAdmin is false, only comments whose
        // userId matches and whose isAdminComment is true are queried. Every other combination
        // queries all comments.
        if(!AppUtils.isAdmin && isAdmin){
            query=baseQuery.orderBy("addedDateTimeStamp",Query.Direction.DESCENDING).limit(AppNavigator.defaultLimit).whereEqualTo("userId",userid).whereEqualTo("isAdminComment",true);
        }
        else {
            query=baseQuery.orderBy("addedDateTimeStamp",Query.Direction.DESCENDING).limit(AppNavigator.defaultLimit);
        }

    }

    @Override
    public void onLoadingChanged(boolean ended) {
        this.ended = ended;
    }

    @Override
    public void onCursorUpdated(DocumentSnapshot cursor) {
        // A null cursor is ignored, so the last known page end is kept.
        if (cursor != null) {
            this.lastSnapshot = cursor;
        }
    }

    @Override
    public CommentsLiveData createLiveData() {
        if (ended) {
            // Returns null after a short page has been seen, so callers must handle a null page.
            return null;
        }
        if (lastSnapshot != null) {
            // The stored query is replaced, so each later page is built on the query of the page
            // before it.
            query = query.startAfter(lastSnapshot);
        }
        return new CommentsLiveData(query, this, this);
    }

}
