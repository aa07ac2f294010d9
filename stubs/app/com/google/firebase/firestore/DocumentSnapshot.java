// Stand-in for Firestore's DocumentSnapshot, which the registry does not serve: the fields of one
// document as read at one moment (numbers as Long or Double, timestamps as java.util.Date).
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    final DocumentReference reference;
    final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return reference.getId();
    }

    /** A copy of all fields, or null when the document does not exist. */
    public Map<String, Object> getData() {
        return data == null ? null : DocumentStore.deepCopy(data);
    }

    /** The value of a field (a dotted name reaches into maps), or null when it is missing. */
    public Object get(String field) {
        Object value = DocumentStore.getField(data, field);
        return value == DocumentStore.MISSING ? null : DocumentStore.deepCopyValue(value);
    }

    public String getString(String field) {
        return typed(field, String.class);
    }

    public Boolean getBoolean(String field) {
        return typed(field, Boolean.class);
    }

    private <T> T typed(String field, Class<T> type) {
        Object value = get(field);
        if (value != null && !type.isInstance(value)) {
            throw new RuntimeException("Field '" + field + "' is not a " + type.getName());
        }
        return type.cast(value);
    }

    /** The document mapped onto a new object of the class, or null when it does not exist. */
    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : CustomClassMapper.convertToCustomClass(data, valueType, reference);
    }
}
