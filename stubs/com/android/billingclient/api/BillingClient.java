// Stand-in for the Play Billing 3.x class BillingClient: answers on the main looper from
// products.tsv, owns nothing, and a purchase comes back cancelled unless a test pays.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    private static final String TAG = "BillingClient";
    private static boolean nextPurchasePaid;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    // test-only: the next launched purchase is paid
    public static void setNextPurchasePaid(boolean paid) {
        nextPurchasePaid = paid;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here, and build() checks nothing, while the real build() throws without a
         * listener or without this call.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Always OK on the next main-looper turn, and onBillingServiceDisconnected is never
        // called; the real client binds to the Play Store and can fail.
        handler.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void endConnection() {
        Log.d(TAG, "endConnection");
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        // Always an empty list, where the real client returns the purchases the user owns.
        return new Purchase.PurchasesResult(BillingResponseCode.OK, new ArrayList<>());
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        Map<String, SkuDetails> products = loadProducts();
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skusList) {
            if (products.containsKey(sku)) {
                found.add(products.get(sku));
            }
        }
        handler.post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK), found));
    }

    /**
     * Shows no purchase screen; only setNextPurchasePaid decides the outcome, once, and the
     * listener hears it on the next main-looper turn.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.skuDetails.getSku();
        if (nextPurchasePaid) {
            nextPurchasePaid = false;
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(new Purchase(sku, UUID.randomUUID().toString(), Purchase.PurchaseState.PURCHASED));
            Log.d(TAG, "purchase " + sku);
            handler.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK), purchases));
        } else {
            handler.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        }
        return result(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        String token = params.purchaseToken;
        Log.d(TAG, "consume " + token);
        // Always OK for any token.
        handler.post(() -> responseListener.onConsumeResponse(result(BillingResponseCode.OK), token));
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    // one product a line: id, price text, price in micros, currency
    private static Map<String, SkuDetails> loadProducts() {
        Map<String, SkuDetails> products = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                BillingClient.class.getResourceAsStream("products.tsv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] f = line.trim().split("\t");
                if (f.length == 4) {
                    products.put(f[0], new SkuDetails(f[0], f[1], Long.parseLong(f[2]), f[3]));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("products.tsv unreadable", e);
        }
        return products;
    }
}
