/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest: no ad server exists here, so a request
 * carries nothing; it only marks a load, which always ends without an ad.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
