// Part of the Cloud Firestore stand-in (not an API class): the in-memory document store behind
// FirebaseFirestore. Documents live in one sorted map keyed by their full path, so a
// sub-collection exists whether or not its parent document does. Writes are committed at once;
// snapshot listeners are told about every change that alters what they see, on the main looper,
// where reads are answered too.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Supplier;

final class InMemoryStore {
    /** What a field lookup returns when the field is absent (null is a stored value). */
    static final Object MISSING = new Object();

    private final TreeMap<String, TreeMap<String, Object>> documents = new TreeMap<>();
    private final List<Watch> watches = new ArrayList<>();

    // ---- documents ---------------------------------------------------------------------------

    synchronized TreeMap<String, Object> read(String path) {
        TreeMap<String, Object> data = documents.get(path);
        return data == null ? null : deepCopy(data);
    }

    /** The documents directly inside a collection, in document-id order, as copies. */
    synchronized List<Map.Entry<String, TreeMap<String, Object>>> listCollection(String collectionPath) {
        String prefix = collectionPath + "/";
        List<Map.Entry<String, TreeMap<String, Object>>> result = new ArrayList<>();
        for (Map.Entry<String, TreeMap<String, Object>> entry : documents.tailMap(prefix, true).entrySet()) {
            String path = entry.getKey();
            if (!path.startsWith(prefix)) break;
            if (path.indexOf('/', prefix.length()) >= 0) continue;
            result.add(new java.util.AbstractMap.SimpleEntry<>(path, deepCopy(entry.getValue())));
        }
        return result;
    }

    void set(String path, Map<?, ?> data, boolean merge) {
        // FieldValue.serverTimestamp() is resolved here to this device's clock at the moment of
        // the write, and snapshots show that value at once; the service stores its own commit
        // time, and until the commit the library's snapshots show the field as null by default.
        Timestamp now = Timestamp.now();
        synchronized (this) {
            TreeMap<String, Object> stored;
            if (merge) {
                TreeMap<String, Object> existing = documents.get(path);
                stored = existing == null ? new TreeMap<>() : deepCopy(existing);
                mergeInto(stored, data, now, "");
            } else {
                stored = normalizeMap(data, now, "");
            }
            // No size limit is checked here; the service refuses documents larger than 1 MiB.
            documents.put(path, stored);
            notifyWatches();
        }
    }

    /** Applies field-path updates to an existing document; false if the document does not exist. */
    boolean update(String path, List<FieldPath> fields, List<Object> values) {
        Timestamp now = Timestamp.now();
        // Invalid data is refused before the document is looked at, as by the service.
        List<Object> normalized = new ArrayList<>();
        for (int i = 0; i < fields.size(); i++) {
            Object value = values.get(i);
            boolean delete = value instanceof FieldValue && ((FieldValue) value).isDelete();
            normalized.add(delete ? value : normalizeValue(value, now, fields.get(i).toString(), false));
        }
        synchronized (this) {
            TreeMap<String, Object> existing = documents.get(path);
            if (existing == null) return false;
            TreeMap<String, Object> stored = deepCopy(existing);
            for (int i = 0; i < fields.size(); i++) {
                applyUpdate(stored, fields.get(i), normalized.get(i));
            }
            documents.put(path, stored);
            notifyWatches();
            return true;
        }
    }

    synchronized void delete(String path) {
        if (documents.remove(path) != null) notifyWatches();
    }

    synchronized void clear() {
        documents.clear();
        for (Watch watch : watches) watch.removed = true;
        watches.clear();
    }

    // ---- snapshot listeners ------------------------------------------------------------------

    /** A registered listener: computes its current snapshot and gets it again after each change. */
    final class Watch implements ListenerRegistration {
        private final Supplier<Object> current;
        private final EventListener<Object> listener;
        private Object lastKey;
        volatile boolean removed;

        Watch(Supplier<Object> current, EventListener<Object> listener) {
            this.current = current;
            this.listener = listener;
        }

        /** Called with the store locked: delivers the current snapshot if it differs from the last one. */
        void refresh(boolean force) {
            Object snapshot = current.get();
            Object key = contentKey(snapshot);
            if (!force && key.equals(lastKey)) return;
            lastKey = key;
            handler().post(() -> {
                // The error argument is always null here; the library can end a listener with an
                // error, such as PERMISSION_DENIED.
                if (!removed) listener.onEvent(snapshot, null);
            });
        }

        @Override
        public void remove() {
            removed = true;
            synchronized (InMemoryStore.this) {
                watches.remove(this);
            }
        }
    }

    @SuppressWarnings("unchecked")
    synchronized <T> ListenerRegistration watch(Supplier<T> current, EventListener<T> listener) {
        Watch watch = new Watch((Supplier<Object>) current, (EventListener<Object>) listener);
        watches.add(watch);
        watch.refresh(true);
        return watch;
    }

    private void notifyWatches() {
        for (Watch watch : new ArrayList<>(watches)) watch.refresh(false);
    }

    private static Object contentKey(Object snapshot) {
        if (snapshot instanceof DocumentSnapshot) return ((DocumentSnapshot) snapshot).contentKey();
        return ((QuerySnapshot) snapshot).contentKey();
    }

    /** A read's Task: completed on the main looper with the snapshot taken then, local writes included. */
    static <T> Task<T> later(Supplier<T> current) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        handler().post(() -> source.setResult(current.get()));
        return source.getTask();
    }

    private static Handler handler() {
        return new Handler(Looper.getMainLooper());
    }

    // ---- values: what goes in ----------------------------------------------------------------

    /** Converts a value to what the store keeps (and the service hands back). */
    static Object normalizeValue(Object value, Timestamp now, String where, boolean inArray) {
        if (value == null || value instanceof Boolean || value instanceof String
                || value instanceof Long || value instanceof Double || value instanceof Timestamp) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) return ((Float) value).doubleValue();
        if (value instanceof Date) return new Timestamp((Date) value);
        if (value instanceof FieldValue) {
            FieldValue fieldValue = (FieldValue) value;
            if (fieldValue.isServerTimestamp() && now != null && !inArray) return now;
            throw new IllegalArgumentException("Invalid data. " + fieldValue
                    + " is not allowed here (field '" + where + "')");
        }
        if (value instanceof Map) return normalizeMap((Map<?, ?>) value, now, where);
        if (value instanceof List) {
            if (inArray) {
                throw new IllegalArgumentException("Invalid data. Nested arrays are not supported (field '" + where + "')");
            }
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) list.add(normalizeValue(element, now, where, true));
            return list;
        }
        // Types the service also stores, such as GeoPoint, Blob and DocumentReference, reach this
        // exception here.
        throw new IllegalArgumentException("Invalid data. Unsupported type " + value.getClass().getName()
                + " (field '" + where + "'); store maps, lists, strings, numbers, booleans or timestamps");
    }

    static TreeMap<String, Object> normalizeMap(Map<?, ?> map, Timestamp now, String where) {
        TreeMap<String, Object> result = new TreeMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            String key = fieldName(entry.getKey(), where);
            result.put(key, normalizeValue(entry.getValue(), now, join(where, key), false));
        }
        return result;
    }

    /** set(..., SetOptions.merge()): nested maps merge, FieldValue.delete() removes. */
    @SuppressWarnings("unchecked")
    private static void mergeInto(TreeMap<String, Object> target, Map<?, ?> source, Timestamp now, String where) {
        for (Map.Entry<?, ?> entry : source.entrySet()) {
            String key = fieldName(entry.getKey(), where);
            Object value = entry.getValue();
            if (value instanceof FieldValue && ((FieldValue) value).isDelete()) {
                target.remove(key);
            } else if (value instanceof Map && !((Map<?, ?>) value).isEmpty()) {
                Object existing = target.get(key);
                TreeMap<String, Object> nested = existing instanceof TreeMap
                        ? (TreeMap<String, Object>) existing : new TreeMap<>();
                mergeInto(nested, (Map<?, ?>) value, now, join(where, key));
                target.put(key, nested);
            } else {
                target.put(key, normalizeValue(value, now, join(where, key), false));
            }
        }
    }

    /** update(): the (normalized) value replaces the field at the path; intermediate maps are created. */
    @SuppressWarnings("unchecked")
    private static void applyUpdate(TreeMap<String, Object> document, FieldPath path, Object value) {
        List<String> segments = path.segments();
        boolean delete = value instanceof FieldValue && ((FieldValue) value).isDelete();
        TreeMap<String, Object> current = document;
        for (int i = 0; i < segments.size() - 1; i++) {
            Object next = current.get(segments.get(i));
            if (!(next instanceof TreeMap)) {
                if (delete) return;
                next = new TreeMap<String, Object>();
                current.put(segments.get(i), next);
            }
            current = (TreeMap<String, Object>) next;
        }
        String last = segments.get(segments.size() - 1);
        if (delete) current.remove(last);
        else current.put(last, value instanceof TreeMap ? deepCopy((TreeMap<String, Object>) value) : value);
    }

    private static String fieldName(Object key, String where) {
        if (!(key instanceof String)) {
            throw new IllegalArgumentException("Invalid data. Map keys must be strings (in '" + where + "'), got " + key);
        }
        return (String) key;
    }

    private static String join(String where, String key) {
        return where.isEmpty() ? key : where + "." + key;
    }

    // ---- values: what comes out --------------------------------------------------------------

    @SuppressWarnings("unchecked")
    static TreeMap<String, Object> deepCopy(TreeMap<String, Object> map) {
        TreeMap<String, Object> copy = new TreeMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof TreeMap) value = deepCopy((TreeMap<String, Object>) value);
            else if (value instanceof List) value = new ArrayList<>(copyList((List<Object>) value));
            copy.put(entry.getKey(), value);
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> copyList(List<Object> list) {
        List<Object> copy = new ArrayList<>();
        for (Object value : list) copy.add(value instanceof TreeMap ? deepCopy((TreeMap<String, Object>) value) : value);
        return copy;
    }

    /** A fresh, mutable copy for the caller: maps keep the stored (sorted) field order. */
    static Object copyOut(Object value, boolean timestampsInSnapshots) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put((String) entry.getKey(), copyOut(entry.getValue(), timestampsInSnapshots));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) list.add(copyOut(element, timestampsInSnapshots));
            return list;
        }
        if (value instanceof Timestamp && !timestampsInSnapshots) return ((Timestamp) value).toDate();
        return value;
    }

    /** The value at a field path, or MISSING. */
    static Object lookup(Map<String, Object> data, FieldPath path) {
        Object current = data;
        for (String segment : path.segments()) {
            if (!(current instanceof Map) || !((Map<?, ?>) current).containsKey(segment)) return MISSING;
            current = ((Map<?, ?>) current).get(segment);
        }
        return current;
    }

    // ---- ordering (the service's order across types) -----------------------------------------

    private static int typeOrder(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof Timestamp) return 3;
        if (value instanceof String) return 4;
        if (value instanceof List) return 5;
        return 6; // map
    }

    static boolean sameKind(Object a, Object b) {
        return typeOrder(a) == typeOrder(b);
    }

    @SuppressWarnings("unchecked")
    static int compareValues(Object a, Object b) {
        int byType = Integer.compare(typeOrder(a), typeOrder(b));
        if (byType != 0) return byType;
        switch (typeOrder(a)) {
            case 0:
                return 0;
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                return compareNumbers((Number) a, (Number) b);
            case 3:
                return ((Timestamp) a).compareTo((Timestamp) b);
            case 4:
                return compareStrings((String) a, (String) b);
            case 5: {
                List<Object> la = (List<Object>) a, lb = (List<Object>) b;
                for (int i = 0; i < Math.min(la.size(), lb.size()); i++) {
                    int c = compareValues(la.get(i), lb.get(i));
                    if (c != 0) return c;
                }
                return Integer.compare(la.size(), lb.size());
            }
            default: {
                List<Map.Entry<String, Object>> ea = new ArrayList<>(new TreeMap<>((Map<String, Object>) a).entrySet());
                List<Map.Entry<String, Object>> eb = new ArrayList<>(new TreeMap<>((Map<String, Object>) b).entrySet());
                for (int i = 0; i < Math.min(ea.size(), eb.size()); i++) {
                    int c = compareStrings(ea.get(i).getKey(), eb.get(i).getKey());
                    if (c != 0) return c;
                    c = compareValues(ea.get(i).getValue(), eb.get(i).getValue());
                    if (c != 0) return c;
                }
                return Integer.compare(ea.size(), eb.size());
            }
        }
    }

    private static int compareNumbers(Number a, Number b) {
        if (a instanceof Long && b instanceof Long) return Long.compare(a.longValue(), b.longValue());
        double da = a.doubleValue(), db = b.doubleValue();
        if (Double.isNaN(da) || Double.isNaN(db)) return Boolean.compare(!Double.isNaN(da), !Double.isNaN(db));
        if (da == db) return 0;
        return da < db ? -1 : 1;
    }

    /** By Unicode code point, which is the order of the UTF-8 bytes. */
    static int compareStrings(String a, String b) {
        int i = 0, j = 0;
        while (i < a.length() && j < b.length()) {
            int ca = a.codePointAt(i), cb = b.codePointAt(j);
            if (ca != cb) return Integer.compare(ca, cb);
            i += Character.charCount(ca);
            j += Character.charCount(cb);
        }
        return Integer.compare(a.length() - i, b.length() - j);
    }
}
