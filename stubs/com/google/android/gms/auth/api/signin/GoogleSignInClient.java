// Stand-in for the Google Sign-In SDK's GoogleSignInClient; results arrive on the main looper.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    /**
     * Names no screen to open; it only carries the player and client id for
     * getSignedInAccountFromIntent.
     */
    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION).putExtra("playerId", GoogleSignIn.PLAYER_ID)
                .putExtra("serverClientId", options.serverClientId);
    }

    /**
     * Succeeds only after a stored sign-in, with no network, and fails otherwise.
     */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        return post(account, account == null ? new ApiException(new Status(4)) : null);
    }

    public Task<Void> signOut() {
        context.getSharedPreferences(GoogleSignIn.PREFS, Context.MODE_PRIVATE).edit().clear().apply();
        return post(null, null);
    }

    private static <T> Task<T> post(T result, Exception e) {
        TaskCompletionSource<T> s = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (e == null) s.setResult(result); else s.setException(e);
        });
        return s.getTask();
    }
}
