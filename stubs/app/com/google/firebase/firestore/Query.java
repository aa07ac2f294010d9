// Stand-in for Firestore's Query, which the registry does not serve: filters, ordering, limit and
// a startAfter cursor over one collection of the in-process store, read once (get) or followed
// (addSnapshotListener). As in Firestore, a document lacking a filtered or ordered field is left
// out, and ties are ordered by document id.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Query {

    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private List<Object[]> filters = new ArrayList<>();   // {field, values list, "==" or "in"}
    private List<Object[]> orders = new ArrayList<>();    // {field, Direction}
    private long limit = -1;
    private List<Object> startAfter;                      // order-by values, then the document id

    Query(FirebaseFirestore firestore, String collectionPath) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
    }

    private Query copy() {
        Query q = new Query(firestore, collectionPath);
        q.filters = new ArrayList<>(filters);
        q.orders = new ArrayList<>(orders);
        q.limit = limit;
        q.startAfter = startAfter;
        return q;
    }

    public Query whereEqualTo(String field, Object value) {
        Query q = copy();
        q.filters.add(new Object[] {field, Collections.singletonList(CustomClassMapper.convertToPlainValue(value, new Date())), "=="});
        return q;
    }

    /**
     * No upper bound on the number of values is checked here, unlike Firestore, which rejects an
     * 'in' list longer than its maximum.
     */
    public Query whereIn(String field, List<? extends Object> values) {
        if (values == null || values.isEmpty()) {
            throw new IllegalArgumentException("Invalid Query. A non-empty array is required for 'in' filters.");
        }
        Query q = copy();
        List<Object> plain = new ArrayList<>();
        for (Object v : values) plain.add(CustomClassMapper.convertToPlainValue(v, new Date()));
        q.filters.add(new Object[] {field, plain, "in"});
        return q;
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        if (startAfter != null) {
            throw new IllegalArgumentException("Invalid query. You must not call Query.startAt() or Query.startAfter() before calling Query.orderBy().");
        }
        Query q = copy();
        q.orders.add(new Object[] {field, direction});
        return q;
    }

    public Query limit(long limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Invalid Query. Query limit (" + limit + ") is invalid. Limit must be positive.");
        }
        Query q = copy();
        q.limit = limit;
        return q;
    }

    /** Starts after the given document, by the values it holds in the ordered fields. */
    public Query startAfter(DocumentSnapshot snapshot) {
        if (!snapshot.exists()) {
            throw new IllegalArgumentException("Can't use a DocumentSnapshot that doesn't exist for startAfter().");
        }
        List<Object> bound = new ArrayList<>();
        for (Object[] order : orders) {
            Object value = DocumentStore.getField(snapshot.data, (String) order[0]);
            if (value == DocumentStore.MISSING) {
                throw new IllegalArgumentException("Invalid query. You are trying to start or end a query using a document for which the field '" + order[0] + "' (used as the orderBy) does not exist.");
            }
            bound.add(value);
        }
        bound.add(snapshot.getId());
        Query q = copy();
        q.startAfter = bound;
        return q;
    }

    /**
     * The query runs at once against the in-process store and the returned Task is already
     * complete, unlike Firestore, whose get() completes later from the server or cache.
     */
    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> docs = firestore.store.query(this);
        List<DocumentChange> changes = new ArrayList<>();
        for (int i = 0; i < docs.size(); i++) {
            changes.add(new DocumentChange(docs.get(i), DocumentChange.Type.ADDED, -1, i));
        }
        return Tasks.forResult(new QuerySnapshot(docs, changes));
    }

    /** Delivers the current result at once, then each changed result, on the main thread. */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.store.listen(this, listener);
    }

    /** The query's result over the documents of its collection (id to fields, in id order). */
    List<QueryDocumentSnapshot> run(Map<String, Map<String, Object>> documents) {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : documents.entrySet()) {
            if (matches(e.getValue())) {
                result.add(new QueryDocumentSnapshot(
                        new DocumentReference(firestore, collectionPath + "/" + e.getKey()),
                        DocumentStore.deepCopy(e.getValue())));
            }
        }
        Comparator<DocumentSnapshot> comparator = comparator();
        Collections.sort(result, comparator);
        if (startAfter != null) {
            List<QueryDocumentSnapshot> after = new ArrayList<>();
            for (QueryDocumentSnapshot doc : result) {
                if (compareToBound(doc) > 0) after.add(doc);
            }
            result = after;
        }
        if (limit >= 0 && result.size() > limit) {
            result = new ArrayList<>(result.subList(0, (int) limit));
        }
        return result;
    }

    private boolean matches(Map<String, Object> data) {
        for (Object[] filter : filters) {
            Object value = DocumentStore.getField(data, (String) filter[0]);
            if (value == DocumentStore.MISSING) return false;
            boolean any = false;
            for (Object wanted : (List<?>) filter[1]) {
                if (DocumentStore.sameValue(value, wanted)) any = true;
            }
            if (!any) return false;
        }
        for (Object[] order : orders) {
            if (DocumentStore.getField(data, (String) order[0]) == DocumentStore.MISSING) return false;
        }
        return true;
    }

    Comparator<DocumentSnapshot> comparator() {
        return (a, b) -> {
            for (Object[] order : orders) {
                int c = DocumentStore.compareValues(DocumentStore.getField(a.data, (String) order[0]),
                        DocumentStore.getField(b.data, (String) order[0]));
                if (c != 0) return order[1] == Direction.DESCENDING ? -c : c;
            }
            int c = a.getId().compareTo(b.getId());
            return lastDirection() == Direction.DESCENDING ? -c : c;
        };
    }

    private int compareToBound(DocumentSnapshot doc) {
        for (int i = 0; i < orders.size(); i++) {
            int c = DocumentStore.compareValues(DocumentStore.getField(doc.data, (String) orders.get(i)[0]), startAfter.get(i));
            if (c != 0) return orders.get(i)[1] == Direction.DESCENDING ? -c : c;
        }
        int c = doc.getId().compareTo((String) startAfter.get(orders.size()));
        return lastDirection() == Direction.DESCENDING ? -c : c;
    }

    private Direction lastDirection() {
        return orders.isEmpty() ? Direction.ASCENDING : (Direction) orders.get(orders.size() - 1)[1];
    }
}
