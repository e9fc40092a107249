/* Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.ResponseInfo. */
package com.google.android.gms.ads;

import com.google.ads.mediation.admob.AdMobAdapter;

public final class ResponseInfo {
    ResponseInfo() {}

    public String getMediationAdapterClassName() { return AdMobAdapter.class.getName(); }
}
