// Stand-in for Cloud Firestore (see FirebaseFirestore).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public Task<DocumentSnapshot> get() {
        Map<String, Object> data = firestore.documents.get(path);
        // The returned task is already complete, so result can be read at once; Firestore's get
        // completes later, after a server or cache read.
        return Tasks.forResult(new DocumentSnapshot(data == null ? null : new HashMap<>(data)));
    }

    public Task<Void> set(Map<String, Object> data) {
        firestore.documents.put(path, new HashMap<>(data));
        return Tasks.forResult(null);
    }

    public Task<Void> update(String field, Object value) {
        Map<String, Object> data = firestore.documents.get(path);
        if (data == null) {
            // A missing document fails the task here with an IllegalStateException; Firestore
            // fails it with a FirebaseFirestoreException of code NOT_FOUND.
            return Tasks.forException(new IllegalStateException("No document to update: " + path));
        }
        data.put(field, value);
        return Tasks.forResult(null);
    }
}
