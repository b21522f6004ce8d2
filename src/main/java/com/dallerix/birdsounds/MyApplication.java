package com.dallerix.birdsounds;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The application class. The old screens send their screen views and events through it to
 * Google Analytics, and it observes the process lifecycle so a move to the foreground is
 * recorded as an event too.
 */
public class MyApplication extends Application implements LifecycleObserver {

    private static final String TRACKING_ID = "UA-XXXXXXXX-X";
    private static MyApplication instance;
    private Tracker tracker;

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Lifecycle finds the generated MyApplication_LifecycleAdapter by this class's name, so
        // that adapter is what calls onMoveToForeground on ON_START.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Created on first use and then shared by all screens.
     */
    private synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        }
        return tracker;
    }

    public void trackScreenView(String screenName) {
        Tracker screenTracker = getTracker();
        screenTracker.setScreenName(screenName);
        Map<String, String> hit = new LinkedHashMap<>();
        hit.put("&t", "screenview");
        screenTracker.send(hit);
    }

    public void trackEvent(String category, String action, String label) {
        Map<String, String> hit = new LinkedHashMap<>();
        hit.put("&t", "event");
        hit.put("&ec", category);
        hit.put("&ea", action);
        hit.put("&el", label);
        getTracker().send(hit);
    }

    /**
     * Runs each time the app's first activity starts, i.e. the app comes to the foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        trackEvent("Bird Sounds Foreground", "Bird Sounds Foreground", "Send event example");
    }
}
