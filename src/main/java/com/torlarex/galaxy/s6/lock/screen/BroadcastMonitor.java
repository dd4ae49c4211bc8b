/*
 * Base class for broadcast monitors. Each listener is kept only once. start() registers one
 * receiver on the application context, and every received intent goes through the subclass's
 * tell() for each listener until stop() unregisters it.
 */
package com.torlarex.galaxy.s6.lock.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

/**
 * Listens to system broadcasts while started and tells each of its listeners of them.
 */
abstract class BroadcastMonitor<L> {
    private final ArrayList<L> listeners = new ArrayList<L>();
    private BroadcastReceiver receiver;

    public void addListener(L listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    abstract void tell(L listener, Intent intent);

    final void start(Context context, IntentFilter filter) {
        // Already started: a second start is ignored, even with a different filter.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Iterates over a copy, so a listener can add listeners during the callback
                // without a ConcurrentModificationException.
                for (L listener : new ArrayList<L>(listeners)) {
                    tell(listener, intent);
                }
            }
        };
        // Uses the application context, so the registration does not tie up an activity and stop()
        // can undo it from any context.
        context.getApplicationContext().registerReceiver(receiver, filter);
    }

    public void stop(Context context) {
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
