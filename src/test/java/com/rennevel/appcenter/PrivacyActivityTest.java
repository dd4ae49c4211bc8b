/*
 * Checks the privacy screen and the pinned resource ids under Robolectric. One test opens
 * PrivacyActivity and checks its toolbar title, the asset page its WebView loaded and that the up
 * button finishes it. The other compares every id pinned in public.xml with both the AppResources
 * constant and the generated R field of the same name.
 */
package com.rennevel.appcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.samsunggalaxy.s9.lock.screen.R;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    @Test
    public void showsTitledToolbarLoadsPageAndUpCloses() {
        PrivacyActivity activity = Robolectric.setupActivity(PrivacyActivity.class);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals("Privacy Policy", toolbar.getTitle().toString());
        WebView page = (WebView) activity.findViewById(R.id.policy);
        assertEquals("file:///android_asset/privacy.html", shadowOf(page).getLastLoadedUrl());

        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    /** Every id pinned in public.xml is AppResources' number and the one aapt gave R. */
    @Test
    public void appResourcesNumbersAreTheGeneratedIds() throws Exception {
        // The file is read relative to the working directory, so the test must run from the module
        // root.
        String pins = new String(Files.readAllBytes(Paths.get("src/main/res/values/public.xml")), "UTF-8");
        // Attributes must come in this order with single spaces between them; the groups are the
        // type, the name and the hex id without 0x.
        Matcher pin = Pattern.compile("type=\"(\\w+)\" name=\"(\\w+)\" id=\"0x(\\w+)\"").matcher(pins);
        Map<String, String> holders = new HashMap<>();
        holders.put("layout", "LayoutRes");
        holders.put("string", "StringRes");
        holders.put("id", "ViewIdRes");
        int count = 0;
        while (pin.find()) {
            int id = Integer.parseUnsignedInt(pin.group(3), 16);
            // A type missing from holders gives a class name ending in $null, so Class.forName
            // throws and the test fails.
            Class<?> holder = Class.forName(AppResources.class.getName() + "$" + holders.get(pin.group(1)));
            assertEquals(pin.group(2), id, holder.getField(pin.group(2)).getInt(null));
            Class<?> r = Class.forName(R.class.getName() + "$" + pin.group(1));
            assertEquals(pin.group(2), id, r.getField(pin.group(2)).getInt(null));
            count++;
        }
        // At least five pins must match, so a pattern that matches nothing cannot pass through an
        // empty loop.
        assertTrue(count >= 5);
    }
}
