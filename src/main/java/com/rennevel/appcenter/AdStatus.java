package com.rennevel.appcenter;

import android.app.Activity;
import android.content.Context;

/**
 * Ad identity, plus lookups of per-ad preferences keyed by the prefix plus adKey.
 */
public final class AdStatus {
	public String adKey, adType;

	public AdStatus() {}

	public AdStatus(String adkey, String adType) {
		this.adKey = adkey;
		this.adType = adType;
	}

	public static boolean hasClicked(Context context, String adKey) {
		return AppRateHelper.getBooleanPref(context, 
				"hasclicked" + adKey, false);
	}

	/**
	 * Reads the same key that FullScreenLayout.displayAd increments.
	 */
	public static int getShowCount(Activity a, String adKey) {
		return AppRateHelper.getIntPref(a, "hasShowed" + adKey);
	}

}
