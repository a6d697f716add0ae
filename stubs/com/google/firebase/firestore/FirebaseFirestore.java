// Stand-in for Cloud Firestore's FirebaseFirestore: the entry point of an in-memory document
// store, one per process, starting empty. Collections, documents and sub-collections are
// addressed by slash-separated paths as in the service; see InMemoryStore for the engine.
// A transaction runs at once, with no other write in between.
// It starts online; only a test takes the network down (setOffline).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    static volatile boolean offline;

    final InMemoryStore store = new InMemoryStore();
    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();
    private boolean started;

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        started();
        String path = checkPath(collectionPath, "collection");
        if (segmentCount(path) % 2 == 0) {
            throw new IllegalArgumentException("Invalid collection reference. Collection references must have "
                    + "an odd number of segments, but " + path + " has " + segmentCount(path));
        }
        return new CollectionReference(this, path);
    }

    /** Runs the function with the store locked, so no other write comes between its reads and its writes. */
    public <TResult> Task<TResult> runTransaction(Transaction.Function<TResult> updateFunction) {
        if (offline) return unavailable();
        // Runs once, inline on the calling thread; Firestore runs the function off the main thread
        // and may retry it.
        synchronized (store) {
            Transaction transaction = new Transaction();
            try {
                TResult result = updateFunction.apply(transaction);
                transaction.commit();
                return Tasks.forResult(result);
            } catch (Exception e) {
                return Tasks.forException(e);
            }
        }
    }

    /**
     * Settings may be given before the store is first used; afterwards only the same settings
     * again (anything else is an IllegalStateException, as in the service).
     */
    public synchronized void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        if (settings == null) throw new NullPointerException("Provided settings must not be null.");
        if (started && !settings.equals(this.settings)) {
            throw new IllegalStateException("FirebaseFirestore has already been started and its settings "
                    + "can no longer be changed.");
        }
        this.settings = settings;
    }

    /** Stand-in only (tests): while offline, every get and write fails with UNAVAILABLE and changes nothing. */
    public static void setOffline(boolean down) {
        offline = down;
    }

    /** The failed Task of a read or write made while offline. */
    static <T> Task<T> unavailable() {
        return Tasks.forException(new FirebaseFirestoreException("UNAVAILABLE: Failed because the client is offline."));
    }

    /** Stand-in only (tests): empties the store, drops every listener, resets the settings and goes online. */
    public static synchronized void clearAll() {
        offline = false;
        FirebaseFirestore firestore = getInstance();
        firestore.store.clear();
        synchronized (firestore) {
            firestore.settings = new FirebaseFirestoreSettings.Builder().build();
            firestore.started = false;
        }
    }

    synchronized boolean timestampsInSnapshots() {
        return settings.timestampsInSnapshotsEnabled;
    }

    private synchronized void started() {
        started = true;
    }

    /** Validates a slash-separated path (no empty segments) and returns it without outer slashes. */
    static String checkPath(String path, String what) {
        if (path == null) throw new NullPointerException("Provided " + what + " path must not be null.");
        String trimmed = path;
        while (trimmed.startsWith("/")) trimmed = trimmed.substring(1);
        while (trimmed.endsWith("/")) trimmed = trimmed.substring(0, trimmed.length() - 1);
        if (trimmed.isEmpty()) throw new IllegalArgumentException("Provided " + what + " path must not be empty.");
        for (String segment : trimmed.split("/", -1)) {
            if (segment.isEmpty()) {
                throw new IllegalArgumentException("Invalid path (" + path + "). Paths must not contain // in them.");
            }
        }
        return trimmed;
    }

    static int segmentCount(String path) {
        return path.split("/", -1).length;
    }
}
