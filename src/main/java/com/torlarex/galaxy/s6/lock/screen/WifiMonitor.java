/*
 * Keeps one shared monitor that has BroadcastMonitor receive the Wi-Fi signal-level, Wi-Fi state
 * and network-state broadcasts. It turns each of them into the same argument-free
 * onWifiStateChanged call, so listeners must read the current Wi-Fi state themselves.
 */
package com.torlarex.galaxy.s6.lock.screen;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

/**
 * Listens to Wi-Fi signal and state broadcasts while started and tells its listeners.
 */
public final class WifiMonitor extends BroadcastMonitor<WifiMonitor.WifiListener> {
    public interface WifiListener {
        void onWifiStateChanged();
    }

    private static WifiMonitor instance;

    public static synchronized WifiMonitor getInstance() {
        if (instance == null) {
            instance = new WifiMonitor();
        }
        return instance;
    }

    public void start(Context context) {
        IntentFilter filter = new IntentFilter(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        start(context, filter);
    }

    @Override
    void tell(WifiListener listener, Intent intent) {
        // The intent is ignored, so all three actions look alike to a listener.
        listener.onWifiStateChanged();
    }
}
