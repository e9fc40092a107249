// Stand-in for the Play Games SDK's Games entry point.
package com.google.android.gms.games;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class Games {
    private Games() {}

    /**
     * The context and account go unused and each call builds a new client, whereas the SDK binds
     * the client to them.
     */
    public static AchievementsClient getAchievementsClient(Context context, GoogleSignInAccount account) {
        return new AchievementsClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Context context, GoogleSignInAccount account) {
        return new LeaderboardsClient();
    }

    public static GamesClient getGamesClient(Context context, GoogleSignInAccount account) {
        return new GamesClient();
    }

    static <T> Task<T> post(T result) {
        TaskCompletionSource<T> s = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> s.setResult(result));
        return s.getTask();
    }
}
