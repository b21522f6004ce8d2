/*
 * Stand-in for the Google Mobile Ads SDK's AdSize: no ad server exists here, so a size is only
 * the width asked for and a banner height, used in the stand-ins' log lines.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Anchored adaptive banner of the given width in dp; the height is the smallest banner's. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }

    /** Inline adaptive banner of the given width in dp; its height is known only once an ad loads. */
    public static AdSize getCurrentOrientationInlineAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 0);
    }

    @Override
    public String toString() {
        return width + "x" + height + "_as";
    }
}
