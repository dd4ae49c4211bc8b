// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it lets the app run and shows no ads.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
