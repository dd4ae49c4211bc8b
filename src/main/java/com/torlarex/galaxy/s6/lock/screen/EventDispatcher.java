package com.torlarex.galaxy.s6.lock.screen;

import android.content.Context;
import android.util.Log;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends events to the log server on a background thread; those it could not send stay queued and
 * go with the next dispatch.
 */
public final class EventDispatcher {
    /** The log server's addresses, tried in order; a run may point them at another server. */
    public static String[] logUrls = UmengUrls.logUrls;

    private static EventDispatcher instance;
    private final LinkedList<EventRecord> queue = new LinkedList<EventRecord>();
    /**
     * One thread, so sends run one at a time and in order.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();

    private EventDispatcher() {
    }

    /**
     * The context is not kept; one dispatcher serves the whole process.
     */
    public static synchronized EventDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    public final void dispatch(EventRecord record) {
        if (AnalyticsTracker.loggingEnabled) {
            Log.i("EventTracker", record.toJson());
        }
        synchronized (queue) {
            queue.add(record);
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                send();
            }
        });
    }

    private void send() {
        while (true) {
            EventRecord record;
            synchronized (queue) {
                // Peek, not poll: the record stays queued until a post succeeds, so a failure
                // keeps it for the next dispatch.
                record = queue.peek();
            }
            // Stops at the first failure, leaving this and later records queued in order.
            if (record == null || CloudConfig.post(logUrls, record.toJson()) == null) {
                return;
            }
            synchronized (queue) {
                queue.remove(record);
            }
        }
    }
}
