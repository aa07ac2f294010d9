// Stand-in for Firestore's DocumentReference, which the registry does not serve: reads and
// writes one document of the in-process store (set, set with merge, update, delete).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns each call into a read or a write on the shared DocumentStore, keyed by this path.
 */
public class DocumentReference {

    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, DocumentStore.checkPath(path + "/" + collectionPath, true));
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(this, firestore.store.read(path)));
    }

    public Task<Void> set(Object data) {
        final Map<String, Object> fields = CustomClassMapper.convertToMap(data, new Date());
        firestore.store.write(path, old -> fields);
        // The write has already happened and the task is already complete. Firestore's task
        // completes only when the backend accepts the write.
        return Tasks.forResult(null);
    }

    /**
     * The options are ignored and all given fields are merged. Firestore with
     * SetOptions.mergeFields merges only the named fields.
     */
    public Task<Void> set(Object data, SetOptions options) {
        final Map<String, Object> fields = CustomClassMapper.convertToMap(data, new Date());
        firestore.store.write(path, old -> {
            Map<String, Object> merged = old == null ? new LinkedHashMap<>() : old;
            DocumentStore.deepMerge(merged, fields);
            return merged;
        });
        return Tasks.forResult(null);
    }

    /** Sets the given fields (dotted names reach into maps); fails with NOT_FOUND if the document is missing. */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        if (moreFieldsAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("Missing value in call to update(). There must be an even number of arguments that alternate between field names and values");
        }
        final Map<String, Object> changes = new LinkedHashMap<>();
        Date now = new Date();
        changes.put(field, CustomClassMapper.convertToPlainValue(value, now));
        for (int i = 0; i < moreFieldsAndValues.length; i += 2) {
            Object name = moreFieldsAndValues[i];
            if (!(name instanceof String)) {
                throw new IllegalArgumentException("Excepted field name at argument position " + (i + 2) + " but got " + name + " in call to update. The arguments to update should alternate between field names and values");
            }
            changes.put((String) name, CustomClassMapper.convertToPlainValue(moreFieldsAndValues[i + 1], now));
        }
        boolean found = firestore.store.write(path, old -> {
            if (old == null) return null;
            for (Map.Entry<String, Object> e : changes.entrySet()) {
                DocumentStore.setField(old, e.getKey(), e.getValue());
            }
            return old;
        });
        if (!found) {
            return Tasks.forException(new FirebaseFirestoreException(
                    "NOT_FOUND: No document to update: " + path, FirebaseFirestoreException.Code.NOT_FOUND));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        firestore.store.write(path, old -> null);
        return Tasks.forResult(null);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentReference && ((DocumentReference) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
