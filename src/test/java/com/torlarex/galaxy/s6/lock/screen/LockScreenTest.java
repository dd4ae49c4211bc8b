/*
 * Drives the lock screen through Robolectric. ServiceKeyguard is started as LockSettings starts
 * it, and the LockView overlays it adds to the window manager are then inspected, swiped, typed
 * into and drawn. Each action is followed by an idle of the main looper, so posted work and
 * broadcast receivers run before anything is asserted. Every test begins with freshSingletons, and
 * LockSettingsTest reuses these static helpers. Later tests cover the status bar receivers, the
 * screen-off trigger, the bitmap cache and the sprite's bounds.
 */
package com.torlarex.galaxy.s6.lock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import com.rennevel.appcenter.AppRateHelper;
import com.samsunggalaxy.s9.lock.screen.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private Application app;

    /** Each test has a new application: the singletons made for an earlier one go. */
    @Before
    public void freshSingletons() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each listed class keeps its singleton in a private static field named instance; nulling
        // it makes the singleton get built again for this test's application instead of being kept
        // from an earlier one.
        for (Class<?> type : new Class<?>[] {LockManager.class, BatteryMonitor.class, WifiMonitor.class, TelephonyMonitor.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // This static flag outlives a test, so it is reset and each test starts with no lock
        // activity counted as showing.
        LockViewMainActivity.showing = false;
    }

    /** Starts ServiceKeyguard as LockSettings does. */
    static void openLock() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceKeyguard.class).putExtra("start_preview", true);
        // The startCommand arguments are flags 0 and start id 1. The idle lets the service's
        // posted work, such as adding the overlay, run.
        Robolectric.buildService(ServiceKeyguard.class, intent).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
    }

    /** The lock screens shown as overlay windows. */
    static List<LockView> overlays() {
        List<LockView> shown = new ArrayList<LockView>();
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The shadow window manager lists the views added and not yet removed, so an empty result
        // means the lock was taken down.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (view instanceof LockView) {
                shown.add((LockView) view);
            }
        }
        return shown;
    }

    static LockView shownLock() {
        List<LockView> shown = overlays();
        // Fails unless exactly one lock is shown, which catches both a missing and a doubled
        // overlay.
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    static int resourceOf(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void draw(View view) {
        // A fixed 320 by 470 pass of measure, layout and draw, so onDraw code runs without a real
        // screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 470);
        view.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
    }

    private static FireflyLayout fireflies(ViewGroup lock) {
        // Only direct children are searched; the first FireflyLayout is returned, or null if there
        // is none.
        for (int i = 0; i < lock.getChildCount(); i++) {
            if (lock.getChildAt(i) instanceof FireflyLayout) {
                return (FireflyLayout) lock.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void lockScreenShowsAsAnOverlayWithItsPartsOrAsTheActivity() {
        openLock();
        LockView lock = shownLock();
        assertEquals(R.drawable.wallpaper_0, resourceOf(lock, R.id.lock_background));
        assertEquals("Swipe to unlock", text(lock, R.id.sliding_text));
        assertNotNull(lock.findViewById(R.id.battery));
        assertTrue(lock.findViewById(R.id.lock_clock) instanceof TextClock);
        FireflyLayout fireflies = fireflies(lock);
        // The firefly layout holds 15 items; the first is an ImageSlot whose margins move as
        // frames are drawn.
        assertEquals(15, fireflies.items.size());
        ImageSlot sprite = (ImageSlot) fireflies.items.get(0);
        // Left plus top margin serves as a fingerprint of the position. One draw must change it,
        // compared with a delta of 0.
        float before = sprite.layout.leftMargin + sprite.layout.topMargin;
        draw(lock);
        assertNotEquals(before, sprite.layout.leftMargin + sprite.layout.topMargin, 0f);
        openLock();
        assertEquals("never a second one", 1, overlays().size());
        ((ViewPager) lock.findViewById(R.id.lock_pager)).setCurrentItem(1);
        // With no PIN set, swiping to page 1 unlocks and the overlay is removed.
        assertTrue(overlays().isEmpty());

        // With home lock off, the service starts LockViewMainActivity instead of adding an
        // overlay, and the shadow application hands back that started intent.
        AppRateHelper.saveBoolean(app, "key_enable_home_lock", false);
        openLock();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockViewMainActivity.class.getName(), started.getComponent().getClassName());
        // The activity is built from the intent the service sent; the same swipe must then finish
        // it.
        LockViewMainActivity activity = Robolectric.buildActivity(LockViewMainActivity.class, started).setup().get();
        ((ViewPager) activity.findViewById(R.id.lock_pager)).setCurrentItem(1);
        assertTrue(activity.isFinishing());
    }

    private static void press(View pin, int id) {
        pin.findViewById(id).performClick();
    }

    static void setPin(Context context, String pin) {
        // Writes the PIN straight into the default preferences file, named after the package with
        // _preferences. commit is synchronous, so the value is stored before the lock reads it.
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS).edit().putString("key_password", pin).commit();
        LockSettings.setPinLockEnabled(context, true);
    }

    @Test
    public void pinPadLightsStepsDeletesShakesOnAWrongPinAndUnlocksOnTheRightOne() {
        // The PIN is 1234. The steps below press 1, delete it, cancel, then try 1235 and finally
        // 1234.
        setPin(app, "1234");
        openLock();
        LockView lock = shownLock();
        ViewPager pager = (ViewPager) lock.findViewById(R.id.lock_pager);
        pager.setCurrentItem(1);
        // The keypad's parent is the PIN view, which holds the buttons, steps, cancel key and
        // emergency key, so every find below goes through it.
        View pin = (View) lock.findViewById(R.id.pin_keypad).getParent();
        assertTrue(pin instanceof PinPswdView);
        // The emergency key is hidden in the overlay; the activity case in the next test shows it.
        assertEquals(View.INVISIBLE, pin.findViewById(R.id.emergency).getVisibility());
        press(pin, R.id.pin_btn1);
        assertEquals(R.drawable.pin_step_on, resourceOf(pin, R.id.pin_step_1));
        // With a digit entered, the cancel key reads Delete and removes the last digit. With none
        // entered, it reads Cancel and returns the pager to the home page.
        assertEquals("Delete", text(pin, R.id.cancel));
        press(pin, R.id.cancel);
        assertEquals(R.drawable.pin_step_off, resourceOf(pin, R.id.pin_step_1));
        assertEquals("Cancel", text(pin, R.id.cancel));
        press(pin, R.id.cancel);
        assertEquals(LockView.homePageIndex, pager.getCurrentItem());

        for (int digit : new int[] {R.id.pin_btn1, R.id.pin_btn2, R.id.pin_btn3, R.id.pin_btn5}) {
            press(pin, digit);
        }
        assertEquals(R.drawable.pin_step_on, resourceOf(pin, R.id.pin_step_4));
        // The fourth digit completes the entry. 1235 is rejected, the phone vibrates and the step
        // row gets a shake animation.
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        Animation shake = pin.findViewById(R.id.pin_step_group).getAnimation();
        // The shake is stepped by hand: the first call fixes its start time, and the clock moves
        // one second before the second call. The following idle runs what was posted; after that
        // the steps are off and the lock is still shown.
        shake.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shake.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.pin_step_off, resourceOf(pin, R.id.pin_step_4));
        assertEquals(1, overlays().size());

        for (int digit : new int[] {R.id.pin_btn1, R.id.pin_btn2, R.id.pin_btn3, R.id.pin_btn4}) {
            press(pin, digit);
        }
        // The right four digits unlock, and the overlay goes.
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void withoutHomeLockThePinEndsTheActivityAndEmergencyDials() {
        setPin(app, "0000");
        AppRateHelper.saveBoolean(app, "key_enable_home_lock", false);
        // Without home lock the activity is the lock, and its emergency key is visible.
        LockViewMainActivity activity = Robolectric.setupActivity(LockViewMainActivity.class);
        View emergency = activity.findViewById(R.id.emergency);
        assertEquals(View.VISIBLE, emergency.getVisibility());
        emergency.performClick();
        // The emergency key starts the system emergency dialer action.
        assertEquals("com.android.phone.EmergencyDialer.DIAL", shadowOf(activity).getNextStartedActivity().getAction());
        for (int i = 0; i < 4; i++) {
            activity.findViewById(R.id.pin_btn0).performClick();
        }
        assertTrue(activity.isFinishing());
    }

    private void battery(int level, int status) {
        // The broadcast is sticky, so a receiver registered later still gets the last value. Scale
        // 100 makes the level a percentage, and the idle lets receivers run before the view is
        // read.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void statusBarShowsBatteryWifiAndOperator() {
        int discharging = BatteryManager.BATTERY_STATUS_DISCHARGING;
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wifi is reported connected with an RSSI of -40, which the bar shows as network3.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setBSSID("02:00:00:00:00:01");
        shadowOf(wifi).setRssi(-40);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Net One");
        openLock();
        View bar = shownLock();
        battery(80, discharging);
        assertEquals("80%", text(bar, R.id.battery_value));
        // Each pair of level and expected icon pins a boundary: 25 is still battery1 and 26 is
        // already battery2, and likewise at 50/51 and 75/76.
        int[][] levels = {{25, R.drawable.battery1}, {26, R.drawable.battery2}, {50, R.drawable.battery2},
            {51, R.drawable.battery3}, {75, R.drawable.battery3}, {76, R.drawable.battery4}};
        for (int[] level : levels) {
            battery(level[0], discharging);
            assertEquals(level[0] + "%", level[1], resourceOf(bar, R.id.battery));
        }
        // While charging, the charging icon replaces the level icon, but the text still shows the
        // percentage.
        battery(10, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(R.drawable.battery_charging, resourceOf(bar, R.id.battery));
        assertEquals("10%", text(bar, R.id.battery_value));

        assertEquals(View.VISIBLE, bar.findViewById(R.id.wifisignal).getVisibility());
        assertEquals(R.drawable.network3, resourceOf(bar, R.id.wifisignal));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // The broadcast makes the bar read the disconnected state and hide the wifi icon.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, bar.findViewById(R.id.wifisignal).getVisibility());

        assertEquals("Net One", text(bar, R.id.operator));
        // A saved operator preference overrides the network name. A new signal strength report
        // from the telephony shadow is what makes the bar refresh.
        AppRateHelper.saveString(app, "operator", "My Net");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(new SignalStrength());
        ShadowLooper.idleMainLooper();
        assertEquals("My Net", text(bar, R.id.operator));
        // Turning off key_enable_display_operator hides the operator on the next refresh.
        AppRateHelper.saveBoolean(app, "key_enable_display_operator", false);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(new SignalStrength());
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, bar.findViewById(R.id.operator).getVisibility());
    }

    @Test
    public void screenTurningOffWhileTheServiceRunsShowsTheLockScreen() {
        // Started without start_preview, the service adds no lock; only the screen-off broadcast
        // shows it.
        Robolectric.buildService(ServiceKeyguard.class).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertTrue(overlays().isEmpty());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertEquals(1, overlays().size());
    }

    @Test
    public void cacheDropsItsOldestAndTheSlotsRecycleItsBitmap() throws Exception {
        ResourceCache<Integer, String> cache = new ResourceCache<Integer, String>();
        final List<Object> dropped = new ArrayList<Object>();
        cache.setRemovalListener(new ResourceCache.RemovalListener() {
            @Override
            public void onRemoved(Object value) {
                dropped.add(value);
            }
        });
        // After nine puts, the first value dropped is v0 and key 0 is gone while the newest stays,
        // so eviction takes the oldest entry.
        for (int i = 0; i < 9; i++) {
            cache.put(i, "v" + i);
        }
        assertEquals("v0", dropped.get(0));
        assertNull(cache.get(0));
        assertEquals("v8", cache.get(8));

        new FrameAnimSprite(app, "anim_", 8);
        Field field = ImageSlot.class.getDeclaredField("bitmapCache");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        ResourceCache<Integer, Bitmap> slots = (ResourceCache<Integer, Bitmap>) field.get(null);
        Bitmap first = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // After eight more puts, key -1 is the oldest entry. It is evicted, and the eviction
        // recycles its bitmap.
        slots.put(-1, first);
        for (int i = 0; i < 8; i++) {
            slots.put(-2 - i, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        }
        assertTrue(first.isRecycled());
    }

    @Test
    public void spriteStaysOnScreenWithItsAlphaBetweenZeroAndOne() {
        FrameAnimSprite sprite = new FrameAnimSprite(app, "anim_", 8);
        Matrix matrix = new Matrix();
        float[] values = new float[9];
        // Over 3000 transform steps, the sprite's left edge and its scaled right edge stay within
        // its width, and its alpha stays between 0 and 1.
        for (int frame = 0; frame < 3000; frame++) {
            sprite.transform(matrix);
            matrix.getValues(values);
            float size = sprite.getBitmap().getWidth() * values[Matrix.MSCALE_X];
            assertTrue(values[Matrix.MTRANS_X] >= 0 && values[Matrix.MTRANS_X] + size <= sprite.width);
            assertTrue(sprite.layout.alpha >= 0 && sprite.layout.alpha <= 1);
        }
    }
}
