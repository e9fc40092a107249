/*
 * Each call to init overwrites the stored activity and more-games values; nothing in this class
 * reads them back.
 */
package com.evvolia.util;

import android.app.Activity;

/**
 * Keeps the more-games settings that the game is started with.
 */
public class MoreManager {

    Activity mActivity = null;
    String mStoreType = "";
    String mImageType = "";
    int mVersion = 0;
    String mCountry = "";

    public void init(Activity activity, String storeType, String imageType, int version, String country) {
        mActivity = activity;
        mStoreType = storeType;
        mImageType = imageType;
        mVersion = version;
        mCountry = country;
    }
}
