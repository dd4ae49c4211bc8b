/*
 * Supplies a device identifier labelled "mac" by passing the stored context to MacAddressReader,
 * and returns null instead of propagating any exception that lookup throws.
 */
package com.torlarex.galaxy.s6.lock.screen;

import android.content.Context;

public final class MacAddressProvider extends IdSource {
    private Context context;

    public MacAddressProvider(Context context) {
        super("mac");
        this.context = context;
    }

    @Override
    public final String getMacAddress() {
        String address = null;
        try {
            address = MacAddressReader.getMacAddress(context);
        } catch (Exception e) {
            // Address unavailable; fall through and return null
        }
        // Null both when the reader throws and when it returns null itself.
        return address;
    }
}
