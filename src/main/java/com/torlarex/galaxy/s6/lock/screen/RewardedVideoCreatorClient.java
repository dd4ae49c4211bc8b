/*
 * Loads a remote rewarded-video ad creator by the named implementation class and turns the binder
 * it yields into a typed interface.
 */
package com.torlarex.galaxy.s6.lock.screen;

import android.os.IBinder;

@com.google.android.gms.internal.iISexjL
public final class RewardedVideoCreatorClient extends RemoteCreator {

    public RewardedVideoCreatorClient() {
        super("com.google.android.gms.ads.reward.RewardedVideoAdCreatorImpl");
    }

    @Override
    protected final Object toInterface(IBinder iBinder) {
        return RewardedVideoAdCreator.Stub.asInterface(iBinder);
    }
}
