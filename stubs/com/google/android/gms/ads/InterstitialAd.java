/*
 * Stand-in for the Google Mobile Ads SDK's old InterstitialAd (before the static load API): no ad
 * server exists here, so every loadAd ends, on the main looper as in the SDK, in the listener's
 * onAdFailedToLoad with a no-fill error; isLoaded stays false and show has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {

    private static final String TAG = "Ads";

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // Posted, so a listener set right after loadAd (as the screens do) still hears of it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LoadAdError error = new LoadAdError();
                Log.i(TAG, "Interstitial " + adUnitId + " failed to load: " + error);
                if (adListener != null) {
                    adListener.onAdFailedToLoad(error);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        Log.w(TAG, "The interstitial has not loaded.");
    }
}
