/*
 * Logs an error about an event whose key or value is out of range, with a new exception to give a
 * stack trace.
 */
package com.torlarex.galaxy.s6.lock.screen;

import android.util.Log;

public final class ErrorLogger {
    public static void logInvalidParameter() {
        Log.e("EventTracker", "invalid event: the key must be 1 to 128 bytes, the value at most 256",
                new IllegalArgumentException());
    }
}
