// Stand-in for Cloud Firestore's SnapshotMetadata. The in-memory store commits every write at
// once, so a snapshot never has pending writes. Part of the in-memory Firestore stand-in.
package com.google.firebase.firestore;

public final class SnapshotMetadata {
    static final SnapshotMetadata COMMITTED = new SnapshotMetadata();

    private SnapshotMetadata() {
    }

    /**
     * Always false in this stub; in Cloud Firestore it is true while a local write still awaits
     * the server.
     */
    public boolean hasPendingWrites() {
        return false;
    }
}
