/*
 * Drives the ads through the game's static calls, then checks the visibility of the banner and
 * middle views and the messages logged by the ad, analytics and game tags, idling the main looper
 * before each check.
 */
package com.evvolia.bubbleshooter;

import android.view.Gravity;
import android.view.View;

import com.google.android.gms.ads.AdSize;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static com.evvolia.bubbleshooter.BubbleShooterActivity.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class AdsTest extends ActivityTestBase {
    static final String INTER = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    static int count(String tag, String msg) {
        return Collections.frequency(logged(tag), msg);
    }

    /**
     * Idles first so that visibility changes posted to the main looper have taken effect.
     */
    void views(int banner, int middle) {
        idle();
        assertEquals(banner, activity.mAdmob.getBannerAd().getVisibility());
        assertEquals(middle, activity.mAdmob.getMiddleAd().getVisibility());
    }

    @Test
    public void adsShowHideTheBannersAndShowTheInterstitial() {
        launch();
        assertNotNull(activity.mAdmob.getBannerAd().getParent());
        assertNotNull(activity.mAdmob.getMiddleAd().getParent());
        // Both views are attached but hidden at start. Each On call shows only its own view, so
        // turning the middle ad on hides the banner.
        views(View.GONE, View.GONE);
        doBannerAdOn();
        views(View.VISIBLE, View.GONE);
        doMiddleAdOn();
        views(View.GONE, View.VISIBLE);
        doAllAdOff();
        views(View.GONE, View.GONE);

        doFullAdOn();
        idle();
        assertEquals(1, count("InterstitialAd", "shown " + INTER));
        assertTrue(anyLogged("FacebookSDK.AppEvents", "Created app event", "Interstitial"));
        assertTrue(anyLogged("FirebaseAnalytics", "paid_ad_impression {", INTER));
        assertEquals(2, count("InterstitialAd", "loaded " + INTER));
    }

    @Test
    public void rewardedAdGivesGoldOnceAndLoadsTheNext() {
        launch();
        assertEquals(1, count("MyGame", "setRewardAdLoaded"));
        // The second call adds nothing: there is one show, no failed show and one 3000 gold grant,
        // and the loaded notices rise from one after launch to two.
        doRewardAdOn();
        doRewardAdOn();
        idle();
        assertEquals(1, count("RewardedAd", "shown YOUR_REWARDED_AD_UNIT_ID"));
        assertEquals(0, count("RewardedAd", "show failed YOUR_REWARDED_AD_UNIT_ID"));
        assertEquals(1, count("MyGame", "setRewardAdGold 3000"));
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertEquals(2, count("MyGame", "setRewardAdLoaded"));
    }

    @Test
    public void unloadedAdsAreRequestedAgainNotShown() {
        launch();
        // A new Admob replaces the launched one, with ads under the short unit ids m and f, so the
        // counts below concern only these two.
        activity.mAdmob = new Admob(activity);
        activity.mAdmob.createMiddleAd(AdSize.MEDIUM_RECTANGLE, Gravity.TOP, "m", null);
        activity.mAdmob.createFullAd("f");
        doMiddleAdOn();
        doMiddleAdOn();
        doFullAdOn();
        idle();
        // Each of the two middle calls gives a load message for m. The full-screen call shows
        // nothing, and f ends with two load messages.
        assertEquals(2, count("AdView", "loaded m"));
        assertEquals(0, count("InterstitialAd", "shown f"));
        assertEquals(2, count("InterstitialAd", "loaded f"));
    }
}
