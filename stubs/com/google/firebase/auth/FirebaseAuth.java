// Stand-in for Firebase Auth's FirebaseAuth: the uid is derived from the player in the auth code;
// the current user belongs to the current Application (a new one starts signed out).
package com.google.firebase.auth;

import android.app.Application;
import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {
    private static final String TAG = "FirebaseAuth";
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private Application app;
    private FirebaseUser user;

    private FirebaseAuth() {}

    public static FirebaseAuth getInstance() { return INSTANCE; }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String code = String.valueOf(credential.authCode);
        // With no colon the whole code is the player, and a null code is the text null; the SDK
        // instead exchanges the credential with the Firebase server.
        String player = code.substring(code.lastIndexOf(':') + 1);
        FirebaseUser u = new FirebaseUser(UUID.nameUUIDFromBytes(player.getBytes(StandardCharsets.UTF_8)).toString());
        TaskCompletionSource<AuthResult> s = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            app = ActivityThread.currentApplication();
            user = u;
            Log.d(TAG, "signIn " + u.getUid());
            s.setResult(() -> u);
        });
        return s.getTask();
    }

    public void signOut() {
        user = null;
        Log.d(TAG, "signOut");
    }

    public FirebaseUser getCurrentUser() { return app == ActivityThread.currentApplication() ? user : null; }
}
