// Stand-in for Firebase Storage's FirebaseStorage: an in-memory store keyed by bucket and path,
// emptied whenever the current Application changes.
package com.google.firebase.storage;

import android.app.Application;
import android.app.ActivityThread;
import java.util.HashMap;
import java.util.Map;

public class FirebaseStorage {
    private static final Map<String, byte[]> STORE = new HashMap<>();
    private static Application owner;
    final String bucket;

    private FirebaseStorage(String bucket) { this.bucket = bucket; }

    public static FirebaseStorage getInstance(String url) {
        String b = url.startsWith("gs://") ? url.substring(5) : url;
        return new FirebaseStorage(b.endsWith("/") ? b.substring(0, b.length() - 1) : b);
    }

    public StorageReference getReference() { return new StorageReference(this, ""); }

    static Map<String, byte[]> store() {
        Application app = ActivityThread.currentApplication();
        if (app != owner) {
            owner = app;
            STORE.clear();
        }
        return STORE;
    }
}
