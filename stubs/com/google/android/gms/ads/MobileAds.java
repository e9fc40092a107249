/* Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.MobileAds: both adapters report ready. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MobileAds {
    private MobileAds() {}

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Both adapters report Ready with zero latency on the next main-looper turn, whatever the
        // app or network.
        AdapterStatus ready = new AdapterStatus() {
            @Override public String getDescription() { return "Ready"; }
            @Override public int getLatency() { return 0; }
        };
        Map<String, AdapterStatus> map = new LinkedHashMap<>();
        map.put(AdMobAdapter.class.getName(), ready);
        map.put(FacebookAdapter.class.getName(), ready);
        AdStubs.post(() -> {
            Log.d("MobileAds", "initialized " + map.keySet());
            if (listener != null) listener.onInitializationComplete(() -> map);
        });
    }
}
