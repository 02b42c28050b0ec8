// Stand-in for Google Analytics v3 (no registry here serves that SDK).
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {
    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker getTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
