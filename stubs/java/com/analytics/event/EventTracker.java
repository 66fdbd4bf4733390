package com.analytics.event;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK, which is not rebuilt here: events are only written to the log.
 */
public class EventTracker {

    public static void trackEvent(Context context, String event) {
        Log.i("EventTracker", event);
    }
}
