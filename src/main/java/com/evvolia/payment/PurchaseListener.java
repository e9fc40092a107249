/*
 * PaymentManager reports each purchase outcome here: the consumed purchase, or a failure.
 */
package com.evvolia.payment;

import com.android.billingclient.api.Purchase;

public interface PurchaseListener {
    void onSuccess(Purchase purchase);

    void onFail();
}
