// Stand-in for Firebase Storage's UploadTask: a Task whose methods go to an inner completion source.
package com.google.firebase.storage;

import android.app.Activity;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.concurrent.Executor;

public class UploadTask extends Task<UploadTask.TaskSnapshot> {
    final TaskCompletionSource<TaskSnapshot> source = new TaskCompletionSource<>();
    private final Task<TaskSnapshot> task = source.getTask();

    UploadTask() {}

    /**
     * Holds no upload data, while the SDK's snapshot reports bytes transferred, metadata and more.
     */
    public class TaskSnapshot {
        TaskSnapshot() {}
    }

    @Override public boolean isComplete() { return task.isComplete(); }
    @Override public boolean isSuccessful() { return task.isSuccessful(); }
    @Override public boolean isCanceled() { return task.isCanceled(); }
    @Override public TaskSnapshot getResult() { return task.getResult(); }
    @Override public <X extends Throwable> TaskSnapshot getResult(Class<X> t) throws X { return task.getResult(t); }
    @Override public Exception getException() { return task.getException(); }

    /**
     * Each listener method hands back the inner task, not this UploadTask, whereas the SDK returns
     * the same StorageTask, so chained calls here lose the UploadTask type.
     */
    @Override public Task<TaskSnapshot> addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> l) {
        return task.addOnSuccessListener(l);
    }

    @Override public Task<TaskSnapshot> addOnSuccessListener(Executor e, OnSuccessListener<? super TaskSnapshot> l) {
        return task.addOnSuccessListener(e, l);
    }

    @Override public Task<TaskSnapshot> addOnSuccessListener(Activity a, OnSuccessListener<? super TaskSnapshot> l) {
        return task.addOnSuccessListener(a, l);
    }

    @Override public Task<TaskSnapshot> addOnFailureListener(OnFailureListener l) {
        return task.addOnFailureListener(l);
    }

    @Override public Task<TaskSnapshot> addOnFailureListener(Executor e, OnFailureListener l) {
        return task.addOnFailureListener(e, l);
    }

    @Override public Task<TaskSnapshot> addOnFailureListener(Activity a, OnFailureListener l) {
        return task.addOnFailureListener(a, l);
    }
}
