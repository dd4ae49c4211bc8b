/*
 * Pairs an ad key with its image URL and reads per-key click and show records from preferences.
 */
package com.rennevel.appcenter;

import android.app.Activity;
import android.content.Context;

public final class AdStatus {
	public String adKey, imageUrl;

	public AdStatus() {}

	public AdStatus(String adKey, String imageUrl) {
		this.adKey = adKey;
		this.imageUrl = imageUrl;
	}

	/**
	 * Reads the flag that FullScreenLayout sets to true when the ad is tapped; false when nothing
	 * was stored.
	 */
	public static boolean hasClicked(Context context, String adKey) {
		return AppRateHelper.getBooleanPref(context, 
				"hasclicked" + adKey, false);
	}

	/**
	 * Uses the same key that FullScreenLayout.displayAd increments on each showing.
	 */
	public static int getShowCount(Activity a, String adKey) {
		return AppRateHelper.getIntPref(a, "hasShowed" + adKey);
	}

}
