/* Stand-in for the Facebook mediation adapter class com.google.ads.mediation.facebook.FacebookAdapter (only its class object is used). */
package com.google.ads.mediation.facebook;

public final class FacebookAdapter {
}
