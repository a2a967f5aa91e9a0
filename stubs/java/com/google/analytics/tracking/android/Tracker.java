package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a Google Analytics v2 tracker (not served by any registry): records the views it
 * is given instead of sending them.
 */
public class Tracker {

    private final String trackingId;
    private final List<String> views = new ArrayList<String>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void sendView(String screen) {
        views.add(screen);
    }

    public List<String> getSentViews() {
        return views;
    }
}
