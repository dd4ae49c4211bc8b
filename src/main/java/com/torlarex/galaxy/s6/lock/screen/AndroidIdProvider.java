/*
 * Supplies the device's Android ID, read from the secure system settings, and passes the label
 * android_id to the parent class.
 */
package com.torlarex.galaxy.s6.lock.screen;

import android.content.Context;
import android.provider.Settings;

public final class AndroidIdProvider extends IdSource {
    private Context context;

    public AndroidIdProvider(Context c) {
        super("android_id");
        this.context = c;
    }

    @Override
    public final String getAndroidId() {
        // Any failure while reading the setting, such as a null context, returns null instead of
        // throwing, so callers must handle null.
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }
}
