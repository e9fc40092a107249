/*
 * Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.InterstitialAd (pre-20.0):
 * loads always succeed; show() opens, reports one zero impression and closes.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    private static final String TAG = "InterstitialAd";
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener paidListener;
    private boolean loaded;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public String getAdUnitId() { return adUnitId; }
    public void setAdListener(AdListener listener) { adListener = listener; }
    public void setOnPaidEventListener(OnPaidEventListener listener) { paidListener = listener; }
    public ResponseInfo getResponseInfo() { return AdStubs.responseInfo(); }

    /**
     * Always loads on the next main-looper turn, and onAdFailedToLoad is never called.
     */
    public void loadAd(AdRequest request) {
        AdStubs.post(() -> {
            loaded = true;
            Log.d(TAG, "loaded " + adUnitId);
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    /**
     * Shows nothing; open, zero impression and close run in one main-looper turn, and each
     * finished load allows one show.
     */
    public void show() {
        if (!loaded) return;
        loaded = false;
        Log.d(TAG, "shown " + adUnitId);
        AdStubs.post(() -> {
            if (adListener != null) adListener.onAdOpened();
            AdStubs.impression(TAG, adUnitId, paidListener);
            if (adListener != null) adListener.onAdClosed();
        });
    }
}
