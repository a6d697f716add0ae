// Stand-in for Cloud Firestore's QueryDocumentSnapshot: a DocumentSnapshot that a query returned,
// so it always exists. Part of the in-memory Firestore stand-in.
package com.google.firebase.firestore;

import java.util.TreeMap;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(String path, TreeMap<String, Object> data, boolean timestampsInSnapshots) {
        super(path, data, timestampsInSnapshots);
    }
}
