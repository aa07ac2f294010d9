// Stand-in for Cloud Firestore's FirebaseFirestore, which the registry does not serve: the entry
// point of a document store held in this process (collections, documents, sub-collections,
// queries, snapshot listeners), with results delivered as real Tasks on the main thread.
//
// Seed: when the system property "firestore.seed" names a JSON file, the store starts with its
// documents (read at the first getInstance() and again at each resetStandIn()). Format: an object
// of collections, each an object of documents by id, each an object of fields; a document's
// sub-collections go under its key "__collections__" in the same form; a timestamp is written
// {"$timestamp": "2025-01-31T10:00:00Z"} (ISO-8601 instant) or {"$timestamp": <epoch millis>}.
// Integers read back as Long, decimals as Double.
package com.google.firebase.firestore;

public class FirebaseFirestore {

    /** System property naming the JSON seed file. */
    public static final String SEED_PROPERTY = "firestore.seed";

    private static FirebaseFirestore instance;

    final DocumentStore store = new DocumentStore();

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
            instance.store.loadSeed(System.getProperty(SEED_PROPERTY));
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, DocumentStore.checkPath(collectionPath, true));
    }

    /**
     * For tests only: drops every document and snapshot listener, then reloads the seed named by
     * the "firestore.seed" property (if set).
     */
    public static synchronized void resetStandIn() {
        if (instance != null) {
            instance.store.clear();
            instance.store.loadSeed(System.getProperty(SEED_PROPERTY));
        }
    }
}
