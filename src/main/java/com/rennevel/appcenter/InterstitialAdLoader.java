package com.rennevel.appcenter;

import android.app.Activity;

public class InterstitialAdLoader {

    @SuppressWarnings("unused")
    private static final String TAG = InterstitialAdLoader.class.getName();

    /**
     * The unit id passed to the ad is appId, then "/", then adid.
     */
    public static com.google.android.gms.ads.rvsbssk createInterstitialAd(Activity activity,
                                                       String adid) {
        final com.google.android.gms.ads.rvsbssk interstitialAd = new com.google.android.gms.ads.rvsbssk(activity);
        interstitialAd.SdyfpfK(AdIdConstants.appId + "/" + adid);

        // These fixed flags decide what the two overridden callbacks below do.
        final boolean showAdWhenLoaded = true;
        final boolean loadAgainOnFail = false;
        // The first request is made right away, before the listener is attached.
        interstitialAd.SdyfpfK(new com.google.android.gms.ads.LofQjLP.SdyfpfK().SdyfpfK());
        interstitialAd.SdyfpfK(new com.google.android.gms.ads.SdyfpfK() {
            @Override
            public final void SdyfpfK() {
                super.SdyfpfK();
                if (showAdWhenLoaded) {
                    com.google.android.gms.ads.LofQjLP adRequest = new com.google.android.gms.ads.LofQjLP.SdyfpfK()
                            .SdyfpfK();
                    interstitialAd.SdyfpfK(adRequest);
                }
            }

            @Override
            public final void LofQjLP() {
                super.LofQjLP();
                if (loadAgainOnFail) {
                    interstitialAd.LofQjLP();
                }
            }
        });

        return interstitialAd;
    }
}
