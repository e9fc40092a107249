/*
 * Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.AdView: a blank banner
 * whose every load succeeds and reports one zero impression.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private static final String TAG = "AdView";
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener paidListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    /**
     * The size is ignored and nothing is drawn.
     */
    public void setAdSize(AdSize adSize) {}
    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public String getAdUnitId() { return adUnitId; }
    public void setAdListener(AdListener listener) { adListener = listener; }
    public void setOnPaidEventListener(OnPaidEventListener listener) { paidListener = listener; }
    public ResponseInfo getResponseInfo() { return AdStubs.responseInfo(); }
    public void pause() {}
    public void resume() {}

    /**
     * Every load succeeds on the next main-looper turn and counts one zero impression at once; a
     * destroyed view drops it.
     */
    public void loadAd(AdRequest request) {
        AdStubs.post(() -> {
            if (destroyed) return;
            Log.d(TAG, "loaded " + adUnitId);
            if (adListener != null) adListener.onAdLoaded();
            AdStubs.impression(TAG, adUnitId, paidListener);
        });
    }

    public void destroy() {
        destroyed = true;
        Log.d(TAG, "destroyed " + adUnitId);
    }
}
