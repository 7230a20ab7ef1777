package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * Test-only: makes the Play Billing stand-in paid. It lies in src/test alone, in the stand-in's
 * package, so that nothing in the app can report a purchase.
 */
public final class PaidPlay {

    private PaidPlay() {
    }

    /** The buyer pays for productId: the client owns the purchase and tells the app, as Play would. */
    public static void pay(BillingClient client, String productId) {
        Purchase purchase = new Purchase(productId, "paid-" + productId, Purchase.PurchaseState.PURCHASED);
        client.ownedPurchases.add(purchase);
        client.purchasesUpdatedListener.onPurchasesUpdated(
                new BillingResult(BillingClient.BillingResponseCode.OK), Collections.singletonList(purchase));
    }

    /** The purchases the client still owns (consumed ones are gone). */
    public static List<Purchase> owned(BillingClient client) {
        return client.ownedPurchases;
    }
}
