// Stand-in for Firestore's DocumentChange, which the registry does not serve: one change of a
// query snapshot against the previous one, with the document's old and new index.
package com.google.firebase.firestore;

public class DocumentChange {

    public enum Type { ADDED, MODIFIED, REMOVED }

    private final Type type;
    private final QueryDocumentSnapshot document;
    private final int oldIndex;
    private final int newIndex;

    DocumentChange(QueryDocumentSnapshot document, Type type, int oldIndex, int newIndex) {
        this.document = document;
        this.type = type;
        this.oldIndex = oldIndex;
        this.newIndex = newIndex;
    }

    public Type getType() {
        return type;
    }

    public QueryDocumentSnapshot getDocument() {
        return document;
    }

    /** Index in the previous snapshot, or -1 when ADDED. */
    public int getOldIndex() {
        return oldIndex;
    }

    /** Index in this snapshot, or -1 when REMOVED. */
    public int getNewIndex() {
        return newIndex;
    }
}
