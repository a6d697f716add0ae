// Stand-in for Cloud Firestore's ListenerRegistration: the handle of a snapshot listener; remove()
// stops all further events. Part of the in-memory Firestore stand-in.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
