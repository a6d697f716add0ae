// Stand-in for Cloud Firestore's DocumentSnapshot: a document's contents at one moment (or its
// absence). Values come back as the service returns them: whole numbers as Long, decimals as
// Double, timestamps as com.google.firebase.Timestamp, maps and lists as fresh copies.
// Part of the in-memory Firestore stand-in.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

public class DocumentSnapshot {
    private final String path;
    private final TreeMap<String, Object> data; // null when the document does not exist
    private final boolean timestampsInSnapshots;

    DocumentSnapshot(String path, TreeMap<String, Object> data, boolean timestampsInSnapshots) {
        this.path = path;
        this.data = data;
        this.timestampsInSnapshots = timestampsInSnapshots;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public boolean exists() {
        return data != null;
    }

    /** All fields (a new mutable map each call), or null when the document does not exist. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getData() {
        return data == null ? null : (Map<String, Object>) InMemoryStore.copyOut(data, timestampsInSnapshots);
    }

    /** Whether the field (a dotted path: "a.b" is b inside map a) is present. */
    public boolean contains(String field) {
        return data != null && InMemoryStore.lookup(data, FieldPath.fromDotted(field)) != InMemoryStore.MISSING;
    }

    /** The field's value (a dotted path), or null when absent. */
    public Object get(String field) {
        if (data == null) return null;
        Object value = InMemoryStore.lookup(data, FieldPath.fromDotted(field));
        return value == InMemoryStore.MISSING ? null : InMemoryStore.copyOut(value, timestampsInSnapshots);
    }

    public Long getLong(String field) {
        Object value = get(field);
        if (value == null) return null;
        if (!(value instanceof Number)) throw wrongType(field, "java.lang.Number", value);
        return ((Number) value).longValue();
    }

    public String getString(String field) {
        Object value = get(field);
        if (value != null && !(value instanceof String)) throw wrongType(field, "java.lang.String", value);
        return (String) value;
    }

    public Timestamp getTimestamp(String field) {
        if (data == null) return null;
        Object value = InMemoryStore.lookup(data, FieldPath.fromDotted(field));
        if (value == InMemoryStore.MISSING || value == null) return null;
        if (!(value instanceof Timestamp)) throw wrongType(field, "com.google.firebase.Timestamp", value);
        return (Timestamp) value;
    }

    public SnapshotMetadata getMetadata() {
        // Always COMMITTED here; Firestore's metadata reflects pending writes and cache reads.
        return SnapshotMetadata.COMMITTED;
    }

    Object contentKey() {
        return Arrays.asList(path, data);
    }

    private static RuntimeException wrongType(String field, String type, Object value) {
        return new RuntimeException("Field '" + field + "' is not a " + type + " (it is a "
                + value.getClass().getName() + ")");
    }

    @Override
    public String toString() {
        return "DocumentSnapshot{path=" + path + ", data=" + data + "}";
    }
}
