// Stand-in for the Google Sign-In SDK's GoogleSignIn: one player on the device, the signed-in
// account remembered in the app's SharedPreferences.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static final String PREFS = "gms_signin", ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String PLAYER_ID = "player1";

    private GoogleSignIn() {}

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences p = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = p.getString("id", null);
        return id == null ? null : new GoogleSignInAccount(p.getString("code", null));
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra("playerId");
        if (id == null) return Tasks.forException(new ApiException(new Status(12501)));
        String clientId = data.getStringExtra("serverClientId");
        Context app = ActivityThread.currentApplication();
        // Any intent with a playerId signs in, and the saved code is serverClientId + ":" + id,
        // e.g. "web:player1", where the real SDK gets a one-time code from Google.
        app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("id", id)
                .putString("code", clientId == null ? null : clientId + ":" + id).apply();
        return Tasks.forResult(getLastSignedInAccount(app));
    }
}
