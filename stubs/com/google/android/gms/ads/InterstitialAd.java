// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it lets the app run and shows no ads.
package com.google.android.gms.ads;

import android.content.Context;

/** Loads at once and, when shown, displays nothing and closes. */
public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // The SDK loads over the network and calls onAdLoaded later. This stub calls it before
        // loadAd returns.
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            if (listener != null) {
                listener.onAdClosed();
            }
        }
    }
}
