// Stand-in for Cloud Firestore's FieldValue: the two sentinels the game writes, serverTimestamp()
// (stored as a com.google.firebase.Timestamp of the write time) and delete() (removes the field).
// Part of the in-memory Firestore stand-in.
package com.google.firebase.firestore;

/**
 * Firestore also has increment, arrayUnion and arrayRemove; not here.
 */
public final class FieldValue {
    private static final FieldValue SERVER_TIMESTAMP = new FieldValue("serverTimestamp");
    private static final FieldValue DELETE = new FieldValue("delete");

    private final String kind;

    private FieldValue(String kind) {
        this.kind = kind;
    }

    public static FieldValue serverTimestamp() {
        return SERVER_TIMESTAMP;
    }

    public static FieldValue delete() {
        return DELETE;
    }

    boolean isServerTimestamp() {
        return this == SERVER_TIMESTAMP;
    }

    boolean isDelete() {
        return this == DELETE;
    }

    @Override
    public String toString() {
        return "FieldValue." + kind + "()";
    }
}
