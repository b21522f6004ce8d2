// Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics): each hit is written
// to the log with android.util.Log and sent nowhere. Only the members MyApplication calls.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Logs the hit's parameters ("&t" hit type, "&ec"/"&ea"/"&el" for events) with the current
     * screen, e.g. "UA-XXXXXXXX-X screen=Bird Sounds Exit {&t=screenview}".
     */
    public void send(Map<String, String> params) {
        Log.i("GoogleAnalytics", trackingId + " screen=" + screenName + " " + params);
    }
}
