/*
 * Builds an interstitial ad for a slot ID, starts loading it at once and keeps it loaded: a
 * listener reloads after each close, while showing the ad is left to the caller.
 */
package com.rennevel.appcenter;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdLoader {

    @SuppressWarnings("unused")
    private static final String TAG = InterstitialAdLoader.class.getName();

    public static InterstitialAd createInterstitialAd(Activity activity,
                                                       String adid) {
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(AdIdConstants.appId + "/" + adid);

        // Fixed settings: always reload after close and never show automatically on load, so
        // callers must call show themselves.
        final boolean loadAgainWhenClosed = true;
        final boolean showAdWhenLoaded = false;
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public final void onAdClosed() {
                super.onAdClosed();
                // A fresh request after each close lets the same object be shown again once the
                // new ad arrives.
                if (loadAgainWhenClosed) {
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();
                    interstitialAd.loadAd(adRequest);
                }
            }

            @Override
            public final void onAdLoaded() {
                super.onAdLoaded();
                if (showAdWhenLoaded) {
                    interstitialAd.show();
                }
            }
        });

        return interstitialAd;
    }
}
