// Stand-in for Cloud Firestore's Transaction: reads documents of the in-memory store and queues
// deletes, which FirebaseFirestore.runTransaction commits when its function returns. Part of the
// in-memory Firestore stand-in.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;

public class Transaction {
    public interface Function<TResult> {
        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    private final List<DocumentReference> deletes = new ArrayList<>();

    Transaction() {
    }

    /**
     * This stub allows a read after a queued delete; Cloud Firestore throws when a transaction
     * reads after writing.
     */
    public DocumentSnapshot get(DocumentReference documentRef) throws FirebaseFirestoreException {
        return documentRef.snapshot();
    }

    public Transaction delete(DocumentReference documentRef) {
        deletes.add(documentRef);
        return this;
    }

    void commit() {
        for (DocumentReference reference : deletes) reference.firestore.store.delete(reference.path);
    }
}
