/*
 * Returns the Wi-Fi MAC address from WifiManager's current connection info, using the application
 * context.
 */
package com.torlarex.galaxy.s6.lock.screen;

import android.content.Context;
import android.net.wifi.WifiManager;

public final class MacAddressReader {
    /** The Wi-Fi MAC address. */
    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }
}
