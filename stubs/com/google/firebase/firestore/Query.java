// Stand-in for Cloud Firestore's Query: filters (whereEqualTo, whereLessThanOrEqualTo,
// whereGreaterThanOrEqualTo), orderBy, startAt and limit over one collection of the in-memory
// store, read once (get) or watched (addSnapshotListener). As in the service: numbers compare
// numerically (1 equals 1.0), strings by code point, a range filter only matches values of its own
// kind, a document lacking a filtered or ordered field is left out, ties are ordered by document
// id, and a range filter's field must be the first orderBy field.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    private enum Operator { EQUAL, LESS_OR_EQUAL, GREATER_OR_EQUAL }

    private static final class Filter {
        final FieldPath field;
        final Operator operator;
        final Object value;

        Filter(FieldPath field, Operator operator, Object value) {
            this.field = field;
            this.operator = operator;
            this.value = value;
        }
    }

    private static final class Order {
        final FieldPath field; // null: the document id
        final boolean descending;

        Order(FieldPath field, boolean descending) {
            this.field = field;
            this.descending = descending;
        }
    }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<Filter> filters;
    private final List<Order> orders;
    private final List<Object> startAt; // null: from the first document
    private final long limit;           // -1: no limit

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, Collections.<Filter>emptyList(), Collections.<Order>emptyList(), null, -1);
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<Filter> filters, List<Order> orders,
                  List<Object> startAt, long limit) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orders = orders;
        this.startAt = startAt;
        this.limit = limit;
    }

    public Query whereEqualTo(String field, Object value) {
        return where(field, Operator.EQUAL, value);
    }

    public Query whereLessThanOrEqualTo(String field, Object value) {
        return where(field, Operator.LESS_OR_EQUAL, value);
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        return where(field, Operator.GREATER_OR_EQUAL, value);
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        FieldPath path = FieldPath.fromDotted(field);
        FieldPath inequality = inequalityField();
        if (orders.isEmpty() && inequality != null && !inequality.equals(path)) {
            throw new IllegalArgumentException("Invalid query. You have an inequality where filter on field '"
                    + inequality + "' and so you must also have '" + inequality + "' as your first orderBy() field, "
                    + "but your first orderBy() is on field '" + path + "' instead.");
        }
        // Unlike the real Query, which throws IllegalArgumentException when orderBy() is called
        // after startAt(), this stub accepts that order and keeps the earlier cursor.
        List<Order> newOrders = new ArrayList<>(orders);
        newOrders.add(new Order(path, direction == Direction.DESCENDING));
        return new Query(firestore, collectionPath, filters, newOrders, startAt, limit);
    }

    public Query startAt(Object... fieldValues) {
        List<Object> values = new ArrayList<>();
        for (Object value : fieldValues) values.add(InMemoryStore.normalizeValue(value, null, "startAt", false));
        return new Query(firestore, collectionPath, filters, orders, values, limit);
    }

    public Query limit(long limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Invalid Query. Query limit (" + limit + ") is invalid. Limit must be positive.");
        }
        return new Query(firestore, collectionPath, filters, orders, startAt, limit);
    }

    public Task<QuerySnapshot> get() {
        if (FirebaseFirestore.offline) return FirebaseFirestore.unavailable();
        return InMemoryStore.later(this::snapshot);
    }

    /** Delivers the current result at once (on the main looper) and again after every change to it. */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.store.watch(this::snapshot, listener);
    }

    // ---- evaluation --------------------------------------------------------------------------

    private Query where(String field, Operator operator, Object value) {
        FieldPath path = FieldPath.fromDotted(field);
        // A null bound on a range filter gets through here, whereas the real Query throws
        // IllegalArgumentException; in this stub such a filter never matches a document whose
        // field is null.
        if (operator != Operator.EQUAL) {
            FieldPath inequality = inequalityField();
            if (inequality != null && !inequality.equals(path)) {
                throw new IllegalArgumentException("Invalid Query. All where filters with an inequality must be on "
                        + "the same field. But you have inequality filters on '" + inequality + "' and '" + path + "'");
            }
            if (!orders.isEmpty() && !orders.get(0).field.equals(path)) {
                throw new IllegalArgumentException("Invalid query. You have a where filter with an inequality on field '"
                        + path + "' and so you must also use '" + path + "' as your first orderBy() field, but your "
                        + "first orderBy() is on field '" + orders.get(0).field + "' instead.");
            }
        }
        List<Filter> newFilters = new ArrayList<>(filters);
        newFilters.add(new Filter(path, operator, InMemoryStore.normalizeValue(value, null, field, false)));
        return new Query(firestore, collectionPath, newFilters, orders, startAt, limit);
    }

    private FieldPath inequalityField() {
        for (Filter filter : filters) if (filter.operator != Operator.EQUAL) return filter.field;
        return null;
    }

    /** The explicit orders (or the inequality field), then the document id as the tie-breaker. */
    private List<Order> effectiveOrders() {
        List<Order> result = new ArrayList<>(orders);
        FieldPath inequality = inequalityField();
        if (result.isEmpty() && inequality != null) result.add(new Order(inequality, false));
        boolean lastDescending = !result.isEmpty() && result.get(result.size() - 1).descending;
        result.add(new Order(null, lastDescending));
        return result;
    }

    QuerySnapshot snapshot() {
        boolean timestamps = firestore.timestampsInSnapshots();
        List<Order> effective = effectiveOrders();
        // This stub checks the cursor length only when the query is evaluated, by get() or a
        // listener, and counts the implicit document-id order. The real Query throws from
        // startAt() itself.
        if (startAt != null && startAt.size() > effective.size()) {
            throw new IllegalArgumentException("Too many arguments provided to startAt(). The number of arguments "
                    + "must be less than or equal to the number of orderBy() clauses.");
        }
        List<Object[]> rows = new ArrayList<>(); // {path, data, order values}
        for (Map.Entry<String, TreeMap<String, Object>> document : firestore.store.listCollection(collectionPath)) {
            TreeMap<String, Object> data = document.getValue();
            if (!matches(data)) continue;
            Object[] values = new Object[effective.size()];
            boolean complete = true;
            for (int i = 0; i < effective.size(); i++) {
                Order order = effective.get(i);
                values[i] = order.field == null ? idOf(document.getKey()) : InMemoryStore.lookup(data, order.field);
                if (values[i] == InMemoryStore.MISSING) complete = false;
            }
            if (complete) rows.add(new Object[] {document.getKey(), data, values});
        }
        rows.sort((a, b) -> compareRows((Object[]) a[2], Arrays.asList((Object[]) b[2]), effective));
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (Object[] row : rows) {
            if (startAt != null && compareRows((Object[]) row[2], startAt, effective) < 0) continue;
            if (limit >= 0 && result.size() >= limit) break;
            @SuppressWarnings("unchecked")
            TreeMap<String, Object> data = (TreeMap<String, Object>) row[1];
            result.add(new QueryDocumentSnapshot((String) row[0], data, timestamps));
        }
        return new QuerySnapshot(result);
    }

    private boolean matches(TreeMap<String, Object> data) {
        for (Filter filter : filters) {
            Object value = InMemoryStore.lookup(data, filter.field);
            if (value == InMemoryStore.MISSING || !InMemoryStore.sameKind(value, filter.value)) return false;
            int comparison = InMemoryStore.compareValues(value, filter.value);
            switch (filter.operator) {
                case EQUAL:
                    if (comparison != 0) return false;
                    break;
                case LESS_OR_EQUAL:
                    if (value == null || comparison > 0) return false;
                    break;
                default:
                    if (value == null || comparison < 0) return false;
            }
        }
        return true;
    }

    /** Compares a document's order values with another row or a cursor (only the cursor's length). */
    private static int compareRows(Object[] values, List<Object> other, List<Order> orders) {
        for (int i = 0; i < other.size(); i++) {
            int comparison = InMemoryStore.compareValues(values[i], other.get(i));
            if (comparison != 0) return orders.get(i).descending ? -comparison : comparison;
        }
        return 0;
    }

    private static String idOf(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
