/*
 * Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.rewarded.RewardedAd (pre-20.0):
 * loads always succeed; show() opens, reports one zero impression, rewards 1 and closes.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdStubs;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

public final class RewardedAd {
    private static final String TAG = "RewardedAd";
    private final String adUnitId;
    private OnPaidEventListener paidListener;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isLoaded() { return loaded; }
    public void setOnPaidEventListener(OnPaidEventListener listener) { paidListener = listener; }
    public ResponseInfo getResponseInfo() { return AdStubs.responseInfo(); }

    /**
     * Every load succeeds; onRewardedAdFailedToLoad is never called.
     */
    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        AdStubs.post(() -> {
            loaded = true;
            Log.d(TAG, "loaded " + adUnitId);
            if (callback != null) callback.onRewardedAdLoaded();
        });
    }

    /**
     * Nothing is shown; one main-looper turn opens, counts a zero impression, grants 1 and closes,
     * and with no callback there is no reward.
     */
    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded) {
            Log.d(TAG, "show failed " + adUnitId);
            return;
        }
        loaded = false;
        Log.d(TAG, "shown " + adUnitId);
        AdStubs.post(() -> {
            if (callback != null) callback.onRewardedAdOpened();
            AdStubs.impression(TAG, adUnitId, paidListener);
            if (callback == null) return;
            callback.onUserEarnedReward(() -> 1);
            callback.onRewardedAdClosed();
        });
    }
}
