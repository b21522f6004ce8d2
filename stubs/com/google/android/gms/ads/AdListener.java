/*
 * Stand-in for the Google Mobile Ads SDK's AdListener: no ad server exists here, so only
 * onAdFailedToLoad is ever called, with a no-fill error; onAdLoaded never is.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
