/*
 * Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback: no ad server exists here,
 * so no interstitial is ever shown and these are never called by the stand-ins.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
