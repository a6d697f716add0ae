// Stand-in for Cloud Firestore's QuerySnapshot: the documents a query matched, in the query's
// order; iterable as QueryDocumentSnapshot. Part of the in-memory Firestore stand-in.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final List<QueryDocumentSnapshot> documents;

    QuerySnapshot(List<QueryDocumentSnapshot> documents) {
        this.documents = Collections.unmodifiableList(new ArrayList<>(documents));
    }

    public List<DocumentSnapshot> getDocuments() {
        return new ArrayList<>(documents);
    }

    public boolean isEmpty() {
        return documents.isEmpty();
    }

    public int size() {
        return documents.size();
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return documents.iterator();
    }

    Object contentKey() {
        List<Object> key = new ArrayList<>();
        for (QueryDocumentSnapshot document : documents) key.add(document.contentKey());
        return key;
    }
}
