// Stand-in for Firestore's EventListener, which the registry does not serve: receives each
// snapshot (or the error) of a snapshot listener, on the main thread.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
