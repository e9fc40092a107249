// Stand-in for the Play Games SDK's GamesClient: popups are not shown.
package com.google.android.gms.games;

import android.view.View;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesClient {
    GamesClient() {}

    public Task<Void> setViewForPopups(View gamesContentView) { return Tasks.forResult(null); }
}
