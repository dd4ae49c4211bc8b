package com.torlarex.galaxy.s6.lock.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import java.util.ArrayList;

/**
 * Listens to Wi-Fi signal and state broadcasts while started and tells its listeners.
 */
public final class WifiMonitor {
    public interface WifiListener {
        void onWifiStateChanged();
    }

    private static WifiMonitor instance;
    private final ArrayList<WifiListener> listeners = new ArrayList<WifiListener>();
    private BroadcastReceiver receiver;

    public static synchronized WifiMonitor getInstance() {
        if (instance == null) {
            instance = new WifiMonitor();
        }
        return instance;
    }

    public void addListener(WifiListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start(Context context) {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                for (WifiListener listener : new ArrayList<WifiListener>(listeners)) {
                    listener.onWifiStateChanged();
                }
            }
        };
        IntentFilter filter = new IntentFilter(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        context.getApplicationContext().registerReceiver(receiver, filter);
    }

    public void stop(Context context) {
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
