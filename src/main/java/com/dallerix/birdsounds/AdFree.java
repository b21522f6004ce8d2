package com.dallerix.birdsounds;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Collections;
import java.util.List;

/**
 * The remove-ads purchase, opened from the options menus. It asks Google Play Billing for the
 * in-app product and starts the purchase at once. Only a completed purchase stores
 * "inapppurchased" = true in the "Showmsg" preferences, which every screen reads; when the store
 * can't be reached the screen says the purchase is not available.
 */
public class AdFree extends AppCompatActivity implements PurchasesUpdatedListener {

    /** The in-app product id of the purchase in the store. */
    static final String SKU = "remove_ads";

    private BillingClient billingClient;
    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adfree);
        setTitle(R.string.adfree_title);
        messageView = findViewById(R.id.message);

        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        // Without a store service on the device this answers at once with BILLING_UNAVAILABLE.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryProduct();
                } else {
                    messageView.setText(R.string.adfree_unavailable);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                messageView.setText(R.string.adfree_unavailable);
            }
        });
    }

    /**
     * Fetches the product's details and opens the store's purchase dialog for it.
     */
    private void queryProduct() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(SKU))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                SkuDetails skuDetails = skuDetailsList.get(0);
                billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
            } else {
                messageView.setText(R.string.adfree_unavailable);
            }
        });
    }

    /**
     * The store's answer to the purchase dialog. A pending purchase (paid later) or a cancelled
     * one stores nothing.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                        && purchase.getSkus().contains(SKU)) {
                    getSharedPreferences("Showmsg", Context.MODE_PRIVATE).edit()
                            .putBoolean("inapppurchased", true).apply();
                    // The store refunds a purchase that is not acknowledged within three days.
                    if (!purchase.isAcknowledged()) {
                        billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken()).build(), result -> { });
                    }
                    messageView.setText(R.string.adfree_done);
                    return;
                }
            }
        }
        messageView.setText(R.string.adfree_not_completed);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        billingClient.endConnection();
    }
}
