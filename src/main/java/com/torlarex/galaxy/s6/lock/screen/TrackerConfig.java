package com.torlarex.galaxy.s6.lock.screen;

/**
 * A release build writes no events to the Android log.
 */
public final class TrackerConfig {
    /**
     * Public and not final, so a test or debug build can set it to false at run time.
     */
    public static boolean isRelease = true;
}
