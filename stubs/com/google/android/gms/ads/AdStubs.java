/*
 * Stand-in plumbing for the Google Mobile Ads SDK stand-ins (no SDK counterpart): posts results on
 * the main looper and reports the zero-value impression. Public only so the rewarded package can use it.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class AdStubs {
    private static final AdValue ZERO = new AdValue();
    private static final ResponseInfo RESPONSE = new ResponseInfo();

    private AdStubs() {}

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void impression(String tag, String unitId, OnPaidEventListener listener) {
        Log.d(tag, "impression " + unitId);
        if (listener != null) listener.onPaidEvent(ZERO);
    }

    public static ResponseInfo responseInfo() {
        return RESPONSE;
    }
}
