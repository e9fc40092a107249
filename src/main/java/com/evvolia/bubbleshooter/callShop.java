package com.evvolia.bubbleshooter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class callShop {

    // Play Store page of this app
    public static Intent shopHomepageGoogle(Context context) {
        return shopProductGoogle(context.getPackageName());
    }

    // Play Store page of the named product
    public static Intent shopProductGoogle(String productName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + productName));
    }
}
