// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it lets the app run and shows no ads.
package com.torlarex.galaxy.s6.lock.screen;

import android.os.IBinder;
import android.os.IInterface;

public interface RewardedVideoAdCreator extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.ads.internal.reward.client.IRewardedVideoAdCreator";

    final class Stub {
        /** The binder's local RewardedVideoAdCreator, null when it has none. */
        public static RewardedVideoAdCreator asInterface(IBinder binder) {
            // A real AIDL asInterface wraps a remote binder in a proxy. This stub gives null
            // instead.
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof RewardedVideoAdCreator ? (RewardedVideoAdCreator) local : null;
        }
    }
}
