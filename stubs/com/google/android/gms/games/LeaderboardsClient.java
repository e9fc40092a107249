// Stand-in for the Play Games SDK's LeaderboardsClient: scores are only logged.
package com.google.android.gms.games;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import com.google.android.gms.tasks.Task;

public class LeaderboardsClient {
    private static final String TAG = "LeaderboardsClient";

    LeaderboardsClient() {}

    public void submitScore(String leaderboardId, long score) {
        Log.d(TAG, "submitScore " + leaderboardId + " " + score);
    }

    /**
     * Gives a plain view intent, unlike the SDK's leaderboards screen intent.
     */
    public Task<Intent> getAllLeaderboardsIntent() {
        return Games.post(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/games/leaderboards")));
    }
}
