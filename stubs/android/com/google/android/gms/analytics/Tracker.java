package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Stand-in for Google Analytics' tracker (play-services-analytics, not served by Maven Central).
 * There is no analytics service here: the settings and hits it is given go nowhere.
 */
public class Tracker {

    Tracker() {
    }

    public void setScreenName(String screenName) {
    }

    public void setAnonymizeIp(boolean anonymize) {
    }

    public void send(Map<String, String> params) {
    }
}
