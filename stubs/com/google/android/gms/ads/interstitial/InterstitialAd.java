/*
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd (the static load API): no ad server
 * exists here, so every load ends, on the main looper as in the SDK, in onAdFailedToLoad with a
 * no-fill error, and no instance is ever handed out (a test may subclass it to stand for one).
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {

    public static void load(Context context, final String adUnitId, AdRequest adRequest,
            final InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LoadAdError error = new LoadAdError();
                Log.i("Ads", "Interstitial " + adUnitId + " failed to load: " + error);
                loadCallback.onAdFailedToLoad(error);
            }
        });
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
