/*
 * Singleton that shows the lock screen at most once. With home lock enabled, lock() adds a
 * LockView as an overlay window; otherwise it starts LockViewMainActivity. unlock() removes the
 * overlay. lockView and the activity's showing flag stop a second lock while one is up.
 */
package com.torlarex.galaxy.s6.lock.screen;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.WindowManager;

/**
 * Shows the lock screen, one at a time: with home lock as a full-screen overlay window, which the
 * home key can't leave, otherwise as LockViewMainActivity.
 */
public final class LockManager {
    private static LockManager instance;
    private final Context context;
    private final WindowManager windowManager;
    private LockView lockView;

    private LockManager(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static synchronized LockManager getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton never holds on to an activity.
            instance = new LockManager(context.getApplicationContext());
        }
        return instance;
    }

    public void lock() {
        // The lock screen is already up in one form or the other, so nothing is done.
        if (lockView != null || LockViewMainActivity.showing) {
            return;
        }
        if (LockSettings.isHomeLockEnabled(context)) {
            lockView = new LockView(context, this);
            // A translucent full-screen overlay laid out over the whole screen.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
            windowManager.addView(lockView, params);
        } else {
            // Starting an activity from a non-activity context needs a new task.
            context.startActivity(new Intent(context, LockViewMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void unlock() {
        if (lockView != null) {
            // Only the overlay is removed here; the activity form ends itself through
            // onPasswordCorrect().
            windowManager.removeView(lockView);
            lockView = null;
        }
    }
}
