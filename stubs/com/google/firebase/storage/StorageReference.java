// Stand-in for Firebase Storage's StorageReference; results arrive on the main looper.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /**
     * Paths are joined as given, while the SDK also trims extra slashes.
     */
    public StorageReference child(String pathString) {
        return new StorageReference(storage, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        byte[] b = FirebaseStorage.store().get(storage.bucket + "/" + path);
        Exception e = b == null ? new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object not found")
                : b.length > maxDownloadSizeBytes ? new StorageException(StorageException.ERROR_UNKNOWN, "Object too large")
                : null;
        byte[] copy = e == null ? b.clone() : null;
        TaskCompletionSource<byte[]> s = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (e == null) s.setResult(copy); else s.setException(e);
        });
        return s.getTask();
    }

    public UploadTask putBytes(byte[] bytes) {
        String key = storage.bucket + "/" + path;
        FirebaseStorage.store().put(key, bytes.clone());
        Log.d("FirebaseStorage", "put " + key + " " + bytes.length);
        UploadTask t = new UploadTask();
        // The upload here always succeeds, whereas the SDK's upload can fail, pause or be
        // cancelled.
        new Handler(Looper.getMainLooper()).post(() -> t.source.setResult(t.new TaskSnapshot()));
        return t;
    }
}
