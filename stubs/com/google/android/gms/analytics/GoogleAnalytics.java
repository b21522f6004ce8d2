// Stand-in for Google Analytics (com.google.android.gms.analytics, play-services-analytics):
// there is no analytics service here, so its trackers write each hit to the log and send nothing.
// Only the members MyApplication calls.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
