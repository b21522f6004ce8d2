/*
 * Stand-in for the Google Mobile Ads SDK's LoadAdError: no ad server exists here, so every load
 * fails with NO_FILL (code 3), the error the SDK gives when no ad is available.
 */
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {

    /** The no-fill error, the only one the stand-ins report. */
    public LoadAdError() {
        super(3, "No fill.", "com.google.android.gms.ads");
    }
}
