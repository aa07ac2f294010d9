// Part of the Firestore stand-in (the registry does not serve Firestore): the in-process store
// behind FirebaseFirestore. Documents by collection path, writes that notify snapshot listeners
// (posted to the main looper, as Firestore delivers them), value order and equality as Firestore
// defines them, and the JSON seed loader (format in FirebaseFirestore).
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.UnaryOperator;

/**
 * Holds every document in nested maps guarded by the store's monitor and copies data on the way in
 * and out, so callers never share maps with the store. write applies a function to a copy of the
 * document, stores a copy of the result, then re-runs, while still holding the lock, each listener
 * on that collection. A listener posts a snapshot with its DocumentChanges only on its first run
 * or when the query result has changed.
 */
final class DocumentStore {

    /** Marks a field that a document does not hold (a stored null is a value). */
    static final Object MISSING = new Object();

    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** collection path -> document id -> fields */
    private final Map<String, TreeMap<String, Map<String, Object>>> collections = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    private final class Listener implements ListenerRegistration {
        final Query query;
        final EventListener<QuerySnapshot> callback;
        volatile boolean active = true;
        List<QueryDocumentSnapshot> last;

        Listener(Query query, EventListener<QuerySnapshot> callback) {
            this.query = query;
            this.callback = callback;
        }

        /** Runs the query again; posts a snapshot when the result differs from the last one. */
        void refresh() {
            List<QueryDocumentSnapshot> now = query.run(documentsOf(query.collectionPath));
            List<DocumentChange> changes = changes(last, now, query);
            if (last != null && changes.isEmpty()) return;
            last = now;
            final QuerySnapshot snapshot = new QuerySnapshot(now, changes);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (active) callback.onEvent(snapshot, null);
            });
        }

        @Override
        public void remove() {
            active = false;
            synchronized (DocumentStore.this) {
                listeners.remove(this);
            }
        }
    }

    // ---- store ----

    synchronized Map<String, Object> read(String documentPath) {
        int slash = documentPath.lastIndexOf('/');
        Map<String, Object> data = documentsOf(documentPath.substring(0, slash)).get(documentPath.substring(slash + 1));
        return data == null ? null : deepCopy(data);
    }

    /**
     * Replaces a document by what the function makes of a copy of it (null: missing / delete),
     * then tells the listeners. Returns whether the document existed before.
     */
    synchronized boolean write(String documentPath, UnaryOperator<Map<String, Object>> change) {
        int slash = documentPath.lastIndexOf('/');
        String collection = documentPath.substring(0, slash);
        String id = documentPath.substring(slash + 1);
        TreeMap<String, Map<String, Object>> docs = collections.get(collection);
        Map<String, Object> old = docs == null ? null : docs.get(id);
        Map<String, Object> updated = change.apply(old == null ? null : deepCopy(old));
        if (updated != null) {
            if (docs == null) collections.put(collection, docs = new TreeMap<>());
            docs.put(id, deepCopy(updated));
        } else if (docs != null) {
            docs.remove(id);
        }
        for (Listener listener : new ArrayList<>(listeners)) {
            if (listener.query.collectionPath.equals(collection)) listener.refresh();
        }
        return old != null;
    }

    synchronized List<QueryDocumentSnapshot> query(Query query) {
        return query.run(documentsOf(query.collectionPath));
    }

    synchronized ListenerRegistration listen(Query query, EventListener<QuerySnapshot> callback) {
        Listener listener = new Listener(query, callback);
        listeners.add(listener);
        listener.refresh();
        return listener;
    }

    synchronized void clear() {
        for (Listener listener : listeners) listener.active = false;
        listeners.clear();
        collections.clear();
    }

    private Map<String, Map<String, Object>> documentsOf(String collectionPath) {
        TreeMap<String, Map<String, Object>> docs = collections.get(collectionPath);
        return docs == null ? new TreeMap<>() : docs;
    }

    /**
     * The changes from one result to the next, as Firestore reports them: removals first, then
     * additions and modifications in query order, with indexes counted as each is applied.
     */
    private static List<DocumentChange> changes(List<QueryDocumentSnapshot> before, List<QueryDocumentSnapshot> after, Query query) {
        List<DocumentChange> changes = new ArrayList<>();
        if (before == null) {
            for (int i = 0; i < after.size(); i++) {
                changes.add(new DocumentChange(after.get(i), DocumentChange.Type.ADDED, -1, i));
            }
            return changes;
        }
        Map<String, QueryDocumentSnapshot> oldById = new HashMap<>();
        for (QueryDocumentSnapshot d : before) oldById.put(d.getId(), d);
        Map<String, QueryDocumentSnapshot> newById = new HashMap<>();
        for (QueryDocumentSnapshot d : after) newById.put(d.getId(), d);

        List<QueryDocumentSnapshot> tracker = new ArrayList<>(before);
        for (QueryDocumentSnapshot d : before) {
            if (!newById.containsKey(d.getId())) {
                int oldIndex = indexOf(tracker, d.getId());
                tracker.remove(oldIndex);
                changes.add(new DocumentChange(d, DocumentChange.Type.REMOVED, oldIndex, -1));
            }
        }
        List<QueryDocumentSnapshot> addedOrModified = new ArrayList<>();
        for (QueryDocumentSnapshot d : after) {
            QueryDocumentSnapshot old = oldById.get(d.getId());
            if (old == null || !old.data.equals(d.data)) addedOrModified.add(d);
        }
        // added before modified, each in query order
        addedOrModified.sort((a, b) -> {
            boolean aAdded = !oldById.containsKey(a.getId());
            boolean bAdded = !oldById.containsKey(b.getId());
            if (aAdded != bAdded) return aAdded ? -1 : 1;
            return query.comparator().compare(a, b);
        });
        for (QueryDocumentSnapshot d : addedOrModified) {
            boolean added = !oldById.containsKey(d.getId());
            int oldIndex = -1;
            if (!added) {
                oldIndex = indexOf(tracker, d.getId());
                tracker.remove(oldIndex);
            }
            int newIndex = 0;
            while (newIndex < tracker.size() && query.comparator().compare(tracker.get(newIndex), d) < 0) newIndex++;
            tracker.add(newIndex, d);
            changes.add(new DocumentChange(d, added ? DocumentChange.Type.ADDED : DocumentChange.Type.MODIFIED, oldIndex, newIndex));
        }
        return changes;
    }

    private static int indexOf(List<QueryDocumentSnapshot> docs, String id) {
        for (int i = 0; i < docs.size(); i++) {
            if (docs.get(i).getId().equals(id)) return i;
        }
        return -1;
    }

    // ---- paths and ids ----

    /** Checks a slash-separated path: a collection has an odd number of segments, a document an even one. */
    static String checkPath(String path, boolean collection) {
        if (path == null) throw new NullPointerException("Provided path must not be null.");
        String[] segments = path.split("/", -1);
        for (String s : segments) {
            if (s.isEmpty()) throw new IllegalArgumentException("Invalid path (" + path + "). Paths must not contain // in them.");
        }
        if ((segments.length % 2 == 1) != collection) {
            throw new IllegalArgumentException("Invalid " + (collection ? "collection" : "document") + " reference. "
                    + (collection ? "Collection" : "Document") + " references must have an " + (collection ? "odd" : "even")
                    + " number of segments, but " + path + " has " + segments.length);
        }
        return path;
    }

    static String newId() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        return id.toString();
    }

    // ---- fields ----

    /** The value at a dotted field path, or MISSING. */
    static Object getField(Map<String, Object> data, String path) {
        Object value = data;
        for (String segment : path.split("\\.")) {
            if (!(value instanceof Map) || !((Map<?, ?>) value).containsKey(segment)) return MISSING;
            value = ((Map<?, ?>) value).get(segment);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    static void setField(Map<String, Object> data, String path, Object value) {
        String[] segments = path.split("\\.");
        Map<String, Object> map = data;
        for (int i = 0; i < segments.length - 1; i++) {
            Object next = map.get(segments[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                map.put(segments[i], next);
            }
            map = (Map<String, Object>) next;
        }
        map.put(segments[segments.length - 1], value);
    }

    /** Merges fields into a document; nested maps are merged field by field. */
    @SuppressWarnings("unchecked")
    static void deepMerge(Map<String, Object> target, Map<String, Object> fields) {
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            Object old = target.get(e.getKey());
            if (old instanceof Map && e.getValue() instanceof Map) {
                deepMerge((Map<String, Object>) old, (Map<String, Object>) e.getValue());
            } else {
                target.put(e.getKey(), deepCopyValue(e.getValue()));
            }
        }
    }

    static Map<String, Object> deepCopy(Map<String, Object> data) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : data.entrySet()) copy.put(e.getKey(), deepCopyValue(e.getValue()));
        return copy;
    }

    @SuppressWarnings("unchecked")
    static Object deepCopyValue(Object value) {
        if (value instanceof Map) return deepCopy((Map<String, Object>) value);
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<?>) value) copy.add(deepCopyValue(item));
            return copy;
        }
        if (value instanceof Date) return new Date(((Date) value).getTime());
        return value;
    }

    // ---- value order (null < boolean < number < timestamp < string < reference < array < map) ----

    private static int typeRank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Date) return 3;
        if (v instanceof String) return 4;
        if (v instanceof DocumentReference) return 6;
        if (v instanceof List) return 8;
        // Ranks 5 and 7 never occur here. Any other value, including a Blob or GeoPoint, gets the
        // map rank 9, whereas Firestore orders bytes after strings and geo points after
        // references.
        return 9;
    }

    static boolean sameValue(Object a, Object b) {
        return typeRank(a) == typeRank(b) && compareValues(a, b) == 0;
    }

    @SuppressWarnings("unchecked")
    static int compareValues(Object a, Object b) {
        int ra = typeRank(a), rb = typeRank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        switch (ra) {
            case 0: return 0;
            case 1: return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
                // Double.compare puts NaN above every other number, including positive infinity.
                // Firestore orders NaN before all other numbers.
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3: return ((Date) a).compareTo((Date) b);
            // String.compareTo compares UTF-16 code units. Firestore orders strings by their UTF-8
            // bytes, so the two can differ once characters outside the Basic Multilingual Plane
            // are involved.
            case 4: return ((String) a).compareTo((String) b);
            case 6: return ((DocumentReference) a).path.compareTo(((DocumentReference) b).path);
            case 8: {
                List<Object> la = (List<Object>) a, lb = (List<Object>) b;
                for (int i = 0; i < Math.min(la.size(), lb.size()); i++) {
                    int c = compareValues(la.get(i), lb.get(i));
                    if (c != 0) return c;
                }
                return Integer.compare(la.size(), lb.size());
            }
            default: {
                Iterator<Map.Entry<String, Object>> ia = new TreeMap<>((Map<String, Object>) a).entrySet().iterator();
                Iterator<Map.Entry<String, Object>> ib = new TreeMap<>((Map<String, Object>) b).entrySet().iterator();
                while (ia.hasNext() && ib.hasNext()) {
                    Map.Entry<String, Object> ea = ia.next(), eb = ib.next();
                    int c = ea.getKey().compareTo(eb.getKey());
                    if (c == 0) c = compareValues(ea.getValue(), eb.getValue());
                    if (c != 0) return c;
                }
                return Boolean.compare(ia.hasNext(), ib.hasNext());
            }
        }
    }

    // ---- seed ----

    /** Loads the JSON seed file, if a path is given (format in FirebaseFirestore). */
    void loadSeed(String path) {
        if (path == null || path.isEmpty()) return;
        File file = new File(path);
        try {
            String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            JSONObject root = new JSONObject(json);
            synchronized (this) {
                seedCollections(root, "");
            }
        } catch (Exception e) {
            throw new IllegalStateException("Firestore seed " + file.getAbsolutePath() + " could not be read: " + e, e);
        }
    }

    private void seedCollections(JSONObject collectionsJson, String prefix) throws Exception {
        for (Iterator<String> names = collectionsJson.keys(); names.hasNext(); ) {
            String name = names.next();
            String collectionPath = checkPath(prefix + name, true);
            JSONObject docs = collectionsJson.getJSONObject(name);
            for (Iterator<String> ids = docs.keys(); ids.hasNext(); ) {
                String id = ids.next();
                JSONObject doc = docs.getJSONObject(id);
                Map<String, Object> fields = new LinkedHashMap<>();
                for (Iterator<String> keys = doc.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (key.equals("__collections__")) {
                        seedCollections(doc.getJSONObject(key), collectionPath + "/" + id + "/");
                    } else {
                        fields.put(key, fromJson(doc.get(key)));
                    }
                }
                TreeMap<String, Map<String, Object>> map = collections.get(collectionPath);
                if (map == null) collections.put(collectionPath, map = new TreeMap<>());
                map.put(id, fields);
            }
        }
    }

    private Object fromJson(Object value) throws Exception {
        if (value == JSONObject.NULL) return null;
        if (value instanceof Integer || value instanceof Long) return ((Number) value).longValue();
        if (value instanceof Number) return ((Number) value).doubleValue();
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(fromJson(array.get(i)));
            return list;
        }
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            if (object.length() == 1 && object.has("$timestamp")) {
                Object t = object.get("$timestamp");
                return t instanceof Number ? new Date(((Number) t).longValue()) : Date.from(Instant.parse((String) t));
            }
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        return value;
    }
}
