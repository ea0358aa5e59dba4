// Stand-in for Cloud Firestore (see FirebaseFirestore).
package com.google.firebase.firestore;

import java.util.Map;

/**
 * Reads typed fields from an in-memory map, giving null when data or field is absent.
 */
public class DocumentSnapshot {
    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public String getString(String field) {
        return data == null ? null : (String) data.get(field);
    }

    public Long getLong(String field) {
        Number value = data == null ? null : (Number) data.get(field);
        return value == null ? null : value.longValue();
    }
}
