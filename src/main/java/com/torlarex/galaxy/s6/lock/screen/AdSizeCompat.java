/*
 * Wraps a Google Mobile Ads AdSize in an immutable holder and offers fixed preset sizes as shared
 * constants. Width, height, equality, hash code and text all delegate to the wrapped AdSize, so
 * two holders match exactly when their AdSize values are equal.
 */
package com.torlarex.galaxy.s6.lock.screen;

import com.google.android.gms.ads.AdSize;

@Deprecated
public final class AdSizeCompat {
    public static final AdSizeCompat SMART_BANNER = new AdSizeCompat(-1, -2);
    public static final AdSizeCompat BANNER = new AdSizeCompat(320, 50);
    public static final AdSizeCompat MEDIUM_RECTANGLE = new AdSizeCompat(300, 250);
    public static final AdSizeCompat FULL_BANNER = new AdSizeCompat(468, 60);
    public static final AdSizeCompat LEADERBOARD = new AdSizeCompat(728, 90);
    public static final AdSizeCompat WIDE_SKYSCRAPER = new AdSizeCompat(160, 600);
    private final AdSize adSize;

    /**
     * Builds each preset constant; the width and height pair is handed unchanged to the AdSize
     * constructor.
     */
    private AdSizeCompat(int width, int height) {
        this(new AdSize(width, height));
    }

    public AdSizeCompat(AdSize adSize) {
        this.adSize = adSize;
    }

    public final int getWidth() {
        return this.adSize.getWidth();
    }

    public final int getHeight() {
        return this.adSize.getHeight();
    }

    @Override
    public final boolean equals(Object obj) {
        // Rejects null and any other type before the cast below; equals and hashCode both defer to
        // adSize, so they stay consistent.
        if (!(obj instanceof AdSizeCompat)) {
            return false;
        }
        AdSizeCompat adSizeCompat = (AdSizeCompat) obj;
        return this.adSize.equals(adSizeCompat.adSize);
    }

    @Override
    public final int hashCode() {
        return this.adSize.hashCode();
    }

    @Override
    public final String toString() {
        return this.adSize.toString();
    }
}
