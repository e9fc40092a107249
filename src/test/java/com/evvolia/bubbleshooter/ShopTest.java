/*
 * Exercises the shop through the billing library under Robolectric: prices at launch, paid and
 * unpaid purchases, and an unknown product. BillingClient.setNextPurchasePaid decides whether the
 * next purchase is paid, and because it is static, unpay resets it after every test.
 */
package com.evvolia.bubbleshooter;

import android.app.AlertDialog;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ShopTest extends ActivityTestBase {
    @After
    public void unpay() {
        BillingClient.setNextPurchasePaid(false);
    }

    @Test
    public void shopPricesReachTheGameAtLaunch() {
        launch();
        // Six formatted prices reach the game joined by "|".
        assertTrue(logged("MyGame").contains("setChargePrices ₩1,200|₩3,300|₩6,500|₩19,000|₩33,000|₩65,000"));
    }

    @Test
    public void buyGoldPaidGrantsConsumesAndLogsToFacebookUnpaidFails() {
        launch();
        BillingClient.setNextPurchasePaid(true);
        BubbleShooterActivity.doCharge(1);
        idle();
        // Item 1 grants 50000 gold, is consumed and logs a Facebook purchase event worth 3300 KRW;
        // a success shows no alert.
        assertTrue(logged("MyGame").contains("setCharge 50000"));
        assertTrue(anyLogged("BillingClient", "consume "));
        assertTrue(anyLogged("FacebookSDK.AppEvents", "Created app event", "\"_eventName\":\"fb_mobile_purchase\"",
                "\"fb_currency\":\"KRW\"", "\"_valueToSum\":3300"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The paid flag is used up, so this second purchase fails with the alert and produces no
        // second setCharge.
        BubbleShooterActivity.doCharge(1);
        idle();
        assertFailed();
        assertEquals(1, logged("MyGame").stream().filter(m -> m.startsWith("setCharge ")).count());
    }

    @Test
    public void missingProductGivesNoPricesAndUnknownSkuGrantsNothing() {
        // Only create() runs, and the sixth id is replaced before the looper idles; that one
        // unknown id leaves the game with no prices at all.
        activity = Robolectric.buildActivity(BubbleShooterActivity.class).create().get();
        activity.ITEM_CODE[5] = "bsc_gold_unknown";
        idle();
        assertFalse(anyLogged("MyGame", "setChargePrices"));

        BillingClient.setNextPurchasePaid(true);
        // Even with the paid flag set, an id without details fails with the alert and grants
        // nothing.
        BubbleShooterActivity.doCharge(5);
        idle();
        assertFailed();
        assertFalse(anyLogged("MyGame", "setCharge "));
    }

    private static void assertFailed() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Failed to purchase the item",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
