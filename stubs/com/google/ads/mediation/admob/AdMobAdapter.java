/* Stand-in for the Google Mobile Ads SDK mediation class com.google.ads.mediation.admob.AdMobAdapter (only its class object is used). */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
