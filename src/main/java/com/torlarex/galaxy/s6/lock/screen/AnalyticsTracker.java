package com.torlarex.galaxy.s6.lock.screen;

import android.content.Context;

/**
 * Decides whether events are also written to the Android log.
 */
public final class AnalyticsTracker {
    /**
     * Static, so the setting holds for every tracker and EventDispatcher reads it directly.
     */
    static boolean loggingEnabled = false;

    public AnalyticsTracker(Context context) {
    }

    public final void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }
}
