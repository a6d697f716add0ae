// Stand-in for Cloud Firestore's FirebaseFirestoreException: the error a failed operation's Task
// carries (e.g. "NOT_FOUND" when updating a missing document) and the error slot of EventListener.
// Part of the in-memory Firestore stand-in.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    /**
     * Code is only the message prefix here.
     */
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
