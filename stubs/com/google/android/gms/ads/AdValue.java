/* Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.AdValue (always zero USD). */
package com.google.android.gms.ads;

public final class AdValue {
    AdValue() {}

    public long getValueMicros() { return 0L; }
    public String getCurrencyCode() { return "USD"; }
    public int getPrecisionType() { return 0; }
}
