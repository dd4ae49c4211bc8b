/*
 * Holds one full-screen ad view and one bitmap in static fields visible to the whole package.
 */
package com.rennevel.appcenter;

import android.graphics.Bitmap;

public final class AdHolder {
	public static FullScreenLayout fullScreenLayout = null;
	public static Bitmap bitmap = null;
}
