// Stand-in for Firestore's CollectionReference, which the registry does not serve: a collection
// of the in-process store, queried as a whole or used to reach its documents.
package com.google.firebase.firestore;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    /** A reference to a new document with a random 20-character id. */
    public DocumentReference document() {
        return new DocumentReference(firestore, collectionPath + "/" + DocumentStore.newId());
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore,
                DocumentStore.checkPath(collectionPath + "/" + documentPath, false));
    }
}
