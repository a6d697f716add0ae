// Stand-in for Cloud Firestore's EventListener: receives each snapshot (or an error) of a
// document or query listener. Part of the in-memory Firestore stand-in.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
