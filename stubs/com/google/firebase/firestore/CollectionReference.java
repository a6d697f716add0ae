// Stand-in for Cloud Firestore's CollectionReference: a Query over all documents of a collection,
// plus document(id) and add(map) (a new document under a random 20-character id).
// Part of the in-memory Firestore stand-in.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.Map;

public class CollectionReference extends Query {
    private static final String ID_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    public DocumentReference document(String documentPath) {
        String relative = FirebaseFirestore.checkPath(documentPath, "document");
        String path = collectionPath + "/" + relative;
        if (FirebaseFirestore.segmentCount(path) % 2 != 0) {
            throw new IllegalArgumentException("Invalid document reference. Document references must have "
                    + "an even number of segments, but " + path + " has " + FirebaseFirestore.segmentCount(path));
        }
        return new DocumentReference(firestore, path);
    }

    /**
     * Offline, this add fails with UNAVAILABLE and writes nothing, and data that is not a Map
     * throws; the library's add queues the write locally and also accepts custom objects.
     */
    public Task<DocumentReference> add(Object data) {
        if (FirebaseFirestore.offline) return FirebaseFirestore.unavailable();
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) id.append(ID_CHARACTERS.charAt(RANDOM.nextInt(ID_CHARACTERS.length())));
        DocumentReference reference = new DocumentReference(firestore, collectionPath + "/" + id);
        firestore.store.set(reference.path, DocumentReference.asMap(data), false);
        return Tasks.forResult(reference);
    }
}
