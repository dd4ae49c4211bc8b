// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it lets the app run and shows no ads.
package com.torlarex.galaxy.s6.lock.screen;

import android.os.IBinder;

public abstract class RemoteCreator {
    protected final String creatorClassName;

    protected RemoteCreator(String creatorClassName) {
        this.creatorClassName = creatorClassName;
    }

    protected abstract Object toInterface(IBinder iBinder);
}
