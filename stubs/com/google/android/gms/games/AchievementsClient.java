// Stand-in for the Play Games SDK's AchievementsClient: progress is only logged.
package com.google.android.gms.games;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import com.google.android.gms.tasks.Task;

public class AchievementsClient {
    private static final String TAG = "AchievementsClient";

    AchievementsClient() {}

    public void unlock(String id) { Log.d(TAG, "unlock " + id); }

    public void setSteps(String id, int numSteps) { Log.d(TAG, "setSteps " + id + " " + numSteps); }

    /**
     * Gives a plain view intent, unlike the SDK's achievements screen intent.
     */
    public Task<Intent> getAchievementsIntent() {
        return Games.post(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/games/achievements")));
    }
}
