/*
 * Covers launch and exit: what the game is told and what it restores at launch, what exit tears
 * down, and the EEA consent prompt, which is driven by the TelephonyManager network country.
 */
package com.evvolia.bubbleshooter;

import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends ActivityTestBase {
    @Test
    public void launchTellsTheGameAndRestoresTheAchievementFlags() {
        Context app = RuntimeEnvironment.getApplication();
        // The flags are a comma-separated list stored under a key equal to the package name, in
        // preferences of the same name; launch turns the list into mbyAchieve, one byte per entry.
        app.getSharedPreferences(app.getPackageName(), 0).edit()
                .putString(app.getPackageName(), "1,0,1,0,0,0,0,0,0,0,1").commit();
        launch();
        assertTrue(logged("MyGame").contains("setCountryLangVername  en_US 2021.02.23"));
        assertArrayEquals(new byte[] {1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1}, activity.mbyAchieve);
    }

    @Test
    public void exitEndsBillingAndDestroysTheAds() {
        launch();
        // Idling lets the exit work run before the checks that billing disconnected, both ad views
        // were destroyed and mAdmob was cleared.
        BubbleShooterActivity.doExit();
        idle();
        assertTrue(logged("BillingClient").contains("endConnection"));
        assertTrue(logged("AdView").containsAll(
                asList("destroyed YOUR_BANNER_AD_UNIT_ID", "destroyed YOUR_MIDDLE_AD_UNIT_ID")));
        assertNull(activity.mAdmob);
    }

    @Test
    public void euConsentIsAskedOnceInTheEeaOnly() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkCountryIso("us");
        launch();
        // A US network code shows no dialog; switching the code to DE makes the next launch show
        // one.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkCountryIso("de");
        launch();
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(consent.isShowing());
        consent.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // The default here is true, so reading false proves that "No" was stored.
        assertFalse(app.getSharedPreferences("gdpr", 0).getBoolean("personalized", true));
        launch();
        // Still the same dialog object, which means the third launch showed no new one.
        assertSame(consent, ShadowAlertDialog.getLatestAlertDialog());
    }
}
