/* Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.AdError (never raised here). */
package com.google.android.gms.ads;

public class AdError {
}
