// Stand-in for Firebase Realtime Database (see FirebaseDatabase).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final DatabaseReference parent;
    final String key;

    DatabaseReference(FirebaseDatabase database, DatabaseReference parent, String key) {
        this.database = database;
        this.parent = parent;
        this.key = key;
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(database, this, path);
    }

    public Task<DataSnapshot> get() {
        synchronized (database) {
            return Tasks.forResult(new DataSnapshot(this, copy(value())));
        }
    }

    public Task<Void> setValue(Object value) {
        synchronized (database) {
            parent.node().put(key, copy(value));
        }
        return Tasks.forResult(null);
    }

    /** Values are stored as the real database stores them: maps copied into the tree. */
    private static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        ((Map<?, ?>) value).forEach((childKey, childValue) -> map.put((String) childKey, copy(childValue)));
        return map;
    }

    /** The value stored here, or null; unlike node(), reading changes nothing. */
    private Object value() {
        if (parent == null) {
            return database.tree;
        }
        Object parentValue = parent.value();
        return parentValue instanceof Map ? ((Map<?, ?>) parentValue).get(key) : null;
    }

    /** The map this reference names, made where it is missing or a leaf. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> node() {
        if (parent == null) {
            return database.tree;
        }
        Map<String, Object> parentNode = parent.node();
        if (!(parentNode.get(key) instanceof Map)) {
            parentNode.put(key, new LinkedHashMap<String, Object>());
        }
        return (Map<String, Object>) parentNode.get(key);
    }
}
