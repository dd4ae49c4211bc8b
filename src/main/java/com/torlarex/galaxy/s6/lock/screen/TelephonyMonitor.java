/*
 * Keeps one shared monitor that, between start and stop, has the system TelephonyManager report
 * signal-strength changes and passes each reading to every listener added through addListener. A
 * non-null phoneStateListener marks it as running. While it runs, a repeated start does nothing,
 * and stop unregisters and allows a later start. The TelephonyManager fetched by the first start
 * is kept, so getOperatorName still answers after stop.
 */
package com.torlarex.galaxy.s6.lock.screen;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

/**
 * Listens to the network's signal strength while started and tells its listeners.
 */
public final class TelephonyMonitor {
    public interface TelephonyListener {
        void onSignalStrengthChanged(SignalStrength signalStrength);
    }

    private static TelephonyMonitor instance;
    /**
     * Listeners are never removed in the shown code, and addListener keeps each one at most once.
     */
    private final ArrayList<TelephonyListener> listeners = new ArrayList<TelephonyListener>();
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;

    public static synchronized TelephonyMonitor getInstance() {
        if (instance == null) {
            instance = new TelephonyMonitor();
        }
        return instance;
    }

    public void addListener(TelephonyListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start(Context context) {
        // Returning here stops a second start from registering a second callback, which would
        // deliver every reading twice.
        if (phoneStateListener != null) {
            return;
        }
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                // Iterating over a copy lets a listener call addListener during the callback
                // without a ConcurrentModificationException.
                for (TelephonyListener listener : new ArrayList<TelephonyListener>(listeners)) {
                    listener.onSignalStrengthChanged(signalStrength);
                }
            }
        };
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    public void stop() {
        if (phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            // Clearing the field lets the next start register again. The telephonyManager is kept.
            phoneStateListener = null;
        }
    }

    /** The name of the network the phone is on, "" before start. */
    public String getOperatorName() {
        return telephonyManager == null ? "" : telephonyManager.getNetworkOperatorName();
    }
}
