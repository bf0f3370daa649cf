package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics (play-services-analytics, not served by Maven Central): one instance per
 * process that makes {@link Tracker}s. Nothing is sent anywhere.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    /** A tracker configured by the XML resource {@code configResId} (the configuration is not read). */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
