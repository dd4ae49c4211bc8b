/*
 * Singleton monitor for the battery. start() registers the base receiver for
 * ACTION_BATTERY_CHANGED. tell() turns each broadcast into a status and a 0 to 100 percentage and
 * passes them to every listener.
 */
package com.torlarex.galaxy.s6.lock.screen;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Listens to the battery while started and tells its listeners its status and level in percent.
 */
public final class BatteryMonitor extends BroadcastMonitor<BatteryMonitor.BatteryListener> {
    public interface BatteryListener {
        void onBatteryChanged(int status, int level);
    }

    private static BatteryMonitor instance;

    public static synchronized BatteryMonitor getInstance() {
        if (instance == null) {
            instance = new BatteryMonitor();
        }
        return instance;
    }

    public void start(Context context) {
        start(context, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    void tell(BatteryListener listener, Intent intent) {
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Scales the level to percent: level 45 with scale 50 gives 45*100/50 = 90. A missing or
        // non-positive scale counts as 100, which avoids dividing by zero.
        listener.onBatteryChanged(status, intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / (scale > 0 ? scale : 100));
    }
}
