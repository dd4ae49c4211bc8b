// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it lets the app run and shows no ads.
package com.google.android.gms.ads;

import android.content.Context;

/** Records what it is given. */
public class rvsbssk {
    public String adUnitId;
    public LofQjLP request;
    public SdyfpfK listener;

    public rvsbssk(Context context) {
    }

    public void SdyfpfK(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void SdyfpfK(LofQjLP request) {
        this.request = request;
    }

    public void SdyfpfK(SdyfpfK listener) {
        this.listener = listener;
    }

    public void LofQjLP() {
    }
}
