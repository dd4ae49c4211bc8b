/*
 * Drives the LockSettings preference screen under Robolectric and follows each setting to its
 * effect: started intents, dialogs, toasts, stored values and the lock screen opened with
 * LockScreenTest's helpers. Before each test the singletons are cleared, a StandInServer is
 * started and made the only EventDispatcher log URL, and the activity is set up; the server is
 * stopped afterwards. Helpers click a preference, pick a dialog item or type into the PIN dialog,
 * each followed by an idle of the main looper. Tests that open the lock call unlock before opening
 * it again, since shownLock needs exactly one overlay.
 */
package com.torlarex.galaxy.s6.lock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextClock;

import com.google.android.gms.ads.AdView;
import com.rennevel.appcenter.AppRateHelper;
import com.rennevel.appcenter.PrivacyActivity;
import com.samsunggalaxy.s9.lock.screen.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LockSettingsTest {
    private StandInServer server;
    private Application app;
    private ActivityController<LockSettings> controller;
    private LockSettings settings;

    @Before
    public void open() throws Exception {
        // Reuses LockScreenTest's reset, so LockManager and the monitors start fresh for this
        // test's application.
        new LockScreenTest().freshSingletons();
        app = RuntimeEnvironment.getApplication();
        File config = File.createTempFile("config", ".json");
        server = new StandInServer(0, config, config.getParentFile());
        // Events the app reports go to this server, where receivedEvent can find them.
        EventDispatcher.logUrls = new String[] {server.url(StandInServer.LOG_PATH)};
        // setup runs the activity through to resumed and visible, so the preferences exist when
        // the tests look them up.
        controller = Robolectric.buildActivity(LockSettings.class).setup();
        settings = controller.get();
    }

    @After
    public void stop() {
        server.stop();
    }

    private Preference click(String key) {
        Preference preference = settings.findPreference(key);
        // Passing the screen makes the click act as a user tap: it opens the preference's dialog
        // or starts its intent.
        preference.performClick(settings.getPreferenceScreen());
        ShadowLooper.idleMainLooper();
        return preference;
    }

    private static void choose(int item) {
        // Clicks an item of the newest list dialog; items are counted from 0.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        ShadowLooper.idleMainLooper();
    }

    private static void answer(String text, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edittext_password)).setText(text);
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private Intent started() {
        // Takes the next intent the settings activity started off the shadow's queue, so each call
        // returns a newer one.
        return shadowOf(settings).getNextStartedActivity();
    }

    private LockView lockScreen() {
        LockScreenTest.openLock();
        return LockScreenTest.shownLock();
    }

    @Test
    public void settingsScreenShowsItsPreferencesAndTheBannerArea() {
        for (String key : new String[] {"key_select_photo", "key_time_format", "key_rate", "key_share", "key_open_lock",
            "key_moreapps", "key_enable_pin_lock", "key_change_pin", "key_disable_sys_lock", "key_edit_sliding_text",
            "key_edit_mobile_operator", "key_enable_display_operator", "key_privacy"}) {
            assertNotNull(key, settings.findPreference(key));
        }
        // The banner area adviewll must hold an AdView as its first child.
        assertTrue(((LinearLayout) settings.findViewById(R.id.adviewll)).getChildAt(0) instanceof AdView);
    }

    /** The test host's wallpaper service: the wallpaper set with setBitmap, as a drawable. */
    @Implements(WallpaperManager.class)
    public static class ShadowPhoneWallpaper extends ShadowWallpaperManager {
        @Implementation
        protected Drawable getDrawable() {
            // getDrawable gets a body here so the phone-wallpaper choice has a drawable to read:
            // the system bitmap set in the test, or null.
            Bitmap bitmap = getBitmap(WallpaperManager.FLAG_SYSTEM);
            return bitmap == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
        }
    }

    @Test
    @Config(shadows = ShadowPhoneWallpaper.class)
    public void eachBackgroundChoiceReachesTheLockScreen() throws Exception {
        Bitmap wallpaper = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        // The bitmap is 7 pixels wide, so that width on the lock background proves choice 0 used
        // the phone wallpaper.
        WallpaperManager.getInstance(app).setBitmap(wallpaper);
        click("key_select_photo");
        choose(0);
        assertEquals(7, ((android.widget.ImageView) lockScreen().findViewById(R.id.lock_background)).getDrawable().getIntrinsicWidth());
        // Unlock so the next openLock shows a fresh overlay, since shownLock requires exactly one.
        LockManager.getInstance(app).unlock();

        click("key_select_photo");
        choose(1);
        Intent chooser = started();
        assertEquals(WallpaperChooser.class.getName(), chooser.getComponent().getClassName());
        WallpaperChooser wallpapers = Robolectric.buildActivity(WallpaperChooser.class, chooser).setup().get();
        GridView grid = (GridView) ((ViewGroup) wallpapers.findViewById(android.R.id.content)).getChildAt(0);
        // The chooser's content is a grid of three wallpapers. Picking the third finishes the
        // chooser, and the lock then shows wallpaper_2.
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        assertTrue(wallpapers.isFinishing());
        assertEquals(R.drawable.wallpaper_2, LockScreenTest.resourceOf(lockScreen(), R.id.lock_background));
        LockManager.getInstance(app).unlock();

        File picture = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 11 by 3 PNG, told apart from the 7-wide wallpaper by its width.
            Bitmap.createBitmap(11, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click("key_select_photo");
        choose(2);
        Intent pick = started();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands the picked file's URI back as the ACTION_PICK result, which becomes the lock
        // background.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(11, ((android.widget.ImageView) lockScreen().findViewById(R.id.lock_background)).getDrawable().getIntrinsicWidth());
        LockManager.getInstance(app).unlock();

        click("key_select_photo");
        choose(3);
        // The fourth choice opens a market publisher search.
        assertTrue(started().getDataString().startsWith("market://search?q=pub:"));
    }

    @Test
    public void timeFormatIsWrittenAndTheClockFollows() {
        click("key_time_format");
        choose(1);
        // Choice 1 writes 24 into the system 12/24 setting, and the lock clock follows; choice 0
        // returns it to 12-hour mode.
        assertEquals("24", Settings.System.getString(app.getContentResolver(), Settings.System.TIME_12_24));
        assertTrue(((TextClock) lockScreen().findViewById(R.id.lock_clock)).is24HourModeEnabled());
        LockManager.getInstance(app).unlock();
        click("key_time_format");
        choose(0);
        assertFalse(((TextClock) lockScreen().findViewById(R.id.lock_clock)).is24HourModeEnabled());
    }

    private void receivedEvent(String name) throws Exception {
        // Delegates to OnlineConfigTest, which checks that the server received an event of that
        // name.
        OnlineConfigTest.receivedEvent(server, name);
    }

    @Test
    public void rateShareAndMoreAppsStartTheirIntentsAndReportThem() throws Exception {
        click("key_rate");
        // Rate opens this package's market page. Share wraps a text with that link in a chooser,
        // read here through EXTRA_INTENT.
        assertEquals("market://details?id=" + app.getPackageName(), started().getDataString());
        click("key_share");
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + app.getPackageName()));
        click("key_moreapps");
        assertTrue(started().getDataString().startsWith("market://search?q=pub:"));
        // Each action is also reported: rate as clickrate_inactivity, share as share and more apps
        // as clickmore.
        receivedEvent("clickrate_inactivity");
        receivedEvent("share");
        receivedEvent("clickmore");
    }

    @Test
    public void pinIsAskedTwiceCheckedAndStored() {
        click("key_enable_pin_lock");
        // A 2-digit PIN is refused with a toast.
        answer("12", AlertDialog.BUTTON_POSITIVE);
        assertEquals("The PIN must have 4 digits", ShadowToast.getTextOfLatestToast());

        click("key_change_pin");
        answer("1234", AlertDialog.BUTTON_POSITIVE);
        // Change PIN asks twice; a mismatch leaves the dialog open and the PIN lock off.
        answer("9999", AlertDialog.BUTTON_POSITIVE);
        assertEquals("The PINs do not match", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(((CheckBoxPreference) settings.findPreference("key_enable_pin_lock")).isChecked());
        assertFalse(LockSettings.isPinLockEnabled(app));

        // Typing the same PIN twice stores it, checks the box and puts the keypad on the lock.
        answer("1234", AlertDialog.BUTTON_POSITIVE);
        answer("1234", AlertDialog.BUTTON_POSITIVE);
        assertTrue(LockSettings.isPinLockEnabled(app));
        assertTrue(((CheckBoxPreference) settings.findPreference("key_enable_pin_lock")).isChecked());
        assertNotNull(lockScreen().findViewById(R.id.pin_keypad));
        LockManager.getInstance(app).unlock();

        // Unchecking turns the lock off but keeps the stored PIN, which the change dialog prefills
        // even after a pause and resume.
        click("key_enable_pin_lock");
        assertFalse(LockSettings.isPinLockEnabled(app));
        controller.pause().resume();
        click("key_change_pin");
        assertEquals("1234", ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edittext_password)).getText().toString());
    }

    @Test
    public void disableSystemLockOpensTheLockSettingsOrElseTheSecuritySettings() {
        click("key_disable_sys_lock");
        // By default the system lock chooser is started, with a toast telling the user what to
        // pick.
        assertEquals("com.android.settings.ChooseLockGeneric", started().getComponent().getClassName());
        assertEquals("Choose None to turn off the system lock", ShadowToast.getTextOfLatestToast());

        // With checkActivities on, an intent that nothing resolves is refused. Only the
        // security-settings action is made resolvable, so the second click falls back to it.
        shadowOf(app).checkActivities(true);
        ResolveInfo security = new ResolveInfo();
        security.activityInfo = new ActivityInfo();
        security.activityInfo.packageName = "com.android.settings";
        security.activityInfo.name = "SecuritySettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.settings.SECURITY_SETTINGS"), security);
        click("key_disable_sys_lock");
        assertEquals("android.settings.SECURITY_SETTINGS", started().getAction());
    }

    private void edit(String key, String text) {
        // click opens the EditTextPreference dialog; the text is then set in its field and OK is
        // pressed, which saves it.
        EditTextPreference preference = (EditTextPreference) click(key);
        preference.getEditText().setText(text);
        ((AlertDialog) preference.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void slidingTextAndOperatorAreShownOnTheLockScreen() {
        edit("key_edit_sliding_text", "Hello there");
        edit("key_edit_mobile_operator", "My Net");
        LockView lock = lockScreen();
        assertEquals("Hello there", LockScreenTest.text(lock, R.id.sliding_text));
        assertEquals("My Net", LockScreenTest.text(lock, R.id.operator));
        LockManager.getInstance(app).unlock();

        // The operator display starts on, as shown above, so this click turns it off and the lock
        // hides the operator.
        click("key_enable_display_operator");
        assertEquals(android.view.View.INVISIBLE, lockScreen().findViewById(R.id.operator).getVisibility());
    }

    @Test
    public void privacyOpensThePrivacyScreen() {
        click("key_privacy");
        assertEquals(PrivacyActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void openLockShowsTheLockScreenThenTheRateDialog() {
        click("key_open_lock");
        // The preference starts ServiceKeyguard with start_preview. The shadow only records the
        // intent, so the test starts the service itself.
        Intent service = shadowOf(app).getNextStartedService();
        assertTrue(service.getBooleanExtra("start_preview", false));
        Robolectric.buildService(ServiceKeyguard.class, service).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, LockScreenTest.overlays().size());
        // Once the clock moves two seconds on, the rate dialog is showing.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("Rate this app", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void resumeAndPauseReportTheSession() throws Exception {
        // a session of the test's own: the first showing of the screen moves the clock on after onResume
        controller.pause();
        // The pause reports the session under the activity's class name; clearing the events
        // leaves only the next report.
        receivedEvent(LockSettings.class.getName());
        server.events.clear();
        controller.resume();
        // The looper clock moves four seconds between resume and pause, so the reported duration
        // is 4000 ms.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        controller.pause();
        assertEquals(4000, OnlineConfigTest.receivedEvent(server, LockSettings.class.getName()).getJSONObject("params").getLong("duration"));
    }
}
