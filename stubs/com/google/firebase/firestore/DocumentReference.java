// Stand-in for Cloud Firestore's DocumentReference: read, write and watch one document of the
// in-memory store. set replaces the document, set with SetOptions.merge() merges into it (nested
// maps too), update changes fields by dotted path or FieldPath and fails its Task with NOT_FOUND
// when the document does not exist. Writes answer with a completed real Task, get() on the main
// looper with the document as it is then; while offline both fail.
package com.google.firebase.firestore;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DocumentReference {
    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public CollectionReference collection(String collectionPath) {
        String path = this.path + "/" + FirebaseFirestore.checkPath(collectionPath, "collection");
        if (FirebaseFirestore.segmentCount(path) % 2 == 0) {
            throw new IllegalArgumentException("Invalid collection reference. Collection references must have "
                    + "an odd number of segments, but " + path + " has " + FirebaseFirestore.segmentCount(path));
        }
        return new CollectionReference(firestore, path);
    }

    public Task<Void> set(Object data) {
        // While offline this set fails with UNAVAILABLE and changes nothing, as update and delete
        // do here; the library applies the write locally and completes the Task once the server
        // acknowledges it.
        if (FirebaseFirestore.offline) return FirebaseFirestore.unavailable();
        firestore.store.set(path, asMap(data), false);
        return Tasks.forResult(null);
    }

    public Task<Void> set(Object data, SetOptions options) {
        if (options == null) throw new NullPointerException("Provided options must not be null.");
        if (FirebaseFirestore.offline) return FirebaseFirestore.unavailable();
        // The options are only checked for null, and the write always merges every given field;
        // the library's SetOptions.mergeFields limits the merge to the listed fields.
        firestore.store.set(path, asMap(data), true);
        return Tasks.forResult(null);
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        return update(FieldPath.fromDotted(field), value, moreFieldsAndValues);
    }

    public Task<Void> update(FieldPath fieldPath, Object value, Object... moreFieldsAndValues) {
        if (fieldPath == null) throw new NullPointerException("Provided field path must not be null.");
        if (moreFieldsAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("Missing value in call to update(). There must be an even "
                    + "number of arguments that alternate between field names and values");
        }
        List<FieldPath> fields = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        fields.add(fieldPath);
        values.add(value);
        for (int i = 0; i < moreFieldsAndValues.length; i += 2) {
            Object key = moreFieldsAndValues[i];
            if (key instanceof String) fields.add(FieldPath.fromDotted((String) key));
            else if (key instanceof FieldPath) fields.add((FieldPath) key);
            else throw new IllegalArgumentException("Expected field name at argument position " + (i + 3)
                        + " but got " + key + " in call to update. The arguments to update should alternate "
                        + "between field names and values");
            values.add(moreFieldsAndValues[i + 1]);
        }
        if (FirebaseFirestore.offline) return FirebaseFirestore.unavailable();
        if (!firestore.store.update(path, fields, values)) {
            return Tasks.forException(new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        if (FirebaseFirestore.offline) return FirebaseFirestore.unavailable();
        firestore.store.delete(path);
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        // Offline this get always fails; the library's default get falls back to the local cache
        // and fails only when the document is not cached.
        if (FirebaseFirestore.offline) return FirebaseFirestore.unavailable();
        return InMemoryStore.later(this::snapshot);
    }

    /**
     * Delivers the current document at once (on the main looper) and again after every change to
     * it, until the activity stops or the registration is removed.
     */
    public ListenerRegistration addSnapshotListener(Activity activity, EventListener<DocumentSnapshot> listener) {
        final ListenerRegistration registration = firestore.store.watch(this::snapshot, listener);
        final Application application = activity.getApplication();
        if (application != null) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityStopped(Activity stopped) { end(stopped); }
                @Override public void onActivityDestroyed(Activity destroyed) { end(destroyed); }
                @Override public void onActivityCreated(Activity a, Bundle b) { }
                @Override public void onActivityStarted(Activity a) { }
                @Override public void onActivityResumed(Activity a) { }
                @Override public void onActivityPaused(Activity a) { }
                @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }

                private void end(Activity ended) {
                    if (ended != activity) return;
                    registration.remove();
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            });
        }
        return registration;
    }

    DocumentSnapshot snapshot() {
        return new DocumentSnapshot(path, firestore.store.read(path), firestore.timestampsInSnapshots());
    }

    static Map<?, ?> asMap(Object data) {
        if (data == null) throw new NullPointerException("Provided data must not be null.");
        // Only maps are accepted here; the library also converts custom objects into fields.
        if (!(data instanceof Map)) {
            throw new IllegalArgumentException("The Firestore stand-in stores maps only, got " + data.getClass().getName());
        }
        return (Map<?, ?>) data;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DocumentReference && ((DocumentReference) other).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "DocumentReference(" + path + ")";
    }
}
