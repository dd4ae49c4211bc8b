/*
 * Checks the sizes of AdSizeCompat's constants, and that its equality and hash code follow the
 * wrapped AdSize rather than the wrapper object.
 */
package com.torlarex.galaxy.s6.lock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.android.gms.ads.AdSize;

import org.junit.Test;

@SuppressWarnings("deprecation")
public class AdSizeCompatTest {

    @Test
    public void constantsHaveTheirSizesAndCompareByTheWrappedSize() {
        assertEquals(320, AdSizeCompat.BANNER.getWidth());
        assertEquals(50, AdSizeCompat.BANNER.getHeight());
        // SMART_BANNER keeps AdSize's negative markers for full width and automatic height.
        assertEquals(-1, AdSizeCompat.SMART_BANNER.getWidth());
        assertEquals(-2, AdSizeCompat.SMART_BANNER.getHeight());
        assertEquals(600, AdSizeCompat.WIDE_SKYSCRAPER.getHeight());

        AdSizeCompat leaderboard = new AdSizeCompat(new AdSize(728, 90));
        assertEquals(AdSizeCompat.LEADERBOARD, leaderboard);
        assertEquals(AdSizeCompat.LEADERBOARD.hashCode(), leaderboard.hashCode());
        assertNotEquals(AdSizeCompat.FULL_BANNER, leaderboard);
        // equals must answer false for null.
        assertNotEquals(leaderboard, null);
    }
}
