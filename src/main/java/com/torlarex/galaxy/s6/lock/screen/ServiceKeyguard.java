/*
 * While the service runs, a screen-off receiver asks LockManager to show the lock screen each time
 * the screen turns off. A start intent with start_preview set to true shows it at once.
 */
package com.torlarex.galaxy.s6.lock.screen;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Shows the lock screen each time the screen turns off while it runs, and at once when started
 * with "start_preview".
 */
public class ServiceKeyguard extends Service {
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LockManager.getInstance(context).lock();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Screen-off broadcasts only reach receivers registered at run time, so the receiver lives
        // as long as the service.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra("start_preview", false)) {
            LockManager.getInstance(this).lock();
        }
        // Sticky: if the system kills the service it may restart it with a null intent, which the
        // check above handles.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Matches the registration made in onCreate.
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
