// Stand-in for Firebase Analytics' FirebaseAnalytics: events are only logged.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import java.util.Map;
import java.util.TreeMap;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {}

    public static FirebaseAnalytics getInstance(Context context) { return INSTANCE; }

    /**
     * Logs any name, while Firebase drops invalid or reserved event names.
     */
    public void logEvent(String name, Bundle params) {
        Map<String, Object> m = new TreeMap<>();
        if (params != null) for (String k : params.keySet()) m.put(k, params.get(k));
        Log.d("FirebaseAnalytics", name + " " + m);
    }
}
