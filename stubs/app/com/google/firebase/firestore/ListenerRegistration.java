// Stand-in for Firestore's ListenerRegistration, which the registry does not serve: stops a
// snapshot listener; no event is delivered after remove().
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
