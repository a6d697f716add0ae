// Stand-in for Cloud Firestore's FirebaseFirestoreSettings: one setting, timestampsInSnapshots
// (on by default; when off, snapshots hand timestamp fields back as java.util.Date, as the old
// service did). Part of the in-memory Firestore stand-in.
package com.google.firebase.firestore;

/**
 * Firestore's settings also hold host, SSL, persistence and cache size.
 */
public final class FirebaseFirestoreSettings {
    final boolean timestampsInSnapshotsEnabled;

    private FirebaseFirestoreSettings(Builder builder) {
        this.timestampsInSnapshotsEnabled = builder.timestampsInSnapshotsEnabled;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FirebaseFirestoreSettings
                && ((FirebaseFirestoreSettings) other).timestampsInSnapshotsEnabled == timestampsInSnapshotsEnabled;
    }

    @Override
    public int hashCode() {
        return timestampsInSnapshotsEnabled ? 1 : 0;
    }

    public static final class Builder {
        private boolean timestampsInSnapshotsEnabled = true;

        public Builder() {
        }

        public Builder setTimestampsInSnapshotsEnabled(boolean enabled) {
            this.timestampsInSnapshotsEnabled = enabled;
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings(this);
        }
    }
}
