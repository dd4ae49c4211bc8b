/*
 * Drives the app-center ad code in Robolectric against a StandInServer that serves a per-test
 * temporary config file and the sample files and records logged events. Most tests write online
 * parameters into that file and open the NadeAds demo screen. They wait until config version "5"
 * is stored and any featured or exit list is loaded. Then they press banners, dialog buttons, the
 * back key or touches while idling the main looper, and check the market URLs started,
 * AppCenterConfig's static lists, saved preferences and the events received. Static state outlives
 * a test, so setUp resets it, and private fields are read by reflection.
 */
package com.rennevel.appcenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;
import com.samsunggalaxy.s9.lock.screen.R;
import com.torlarex.galaxy.s6.lock.screen.CloudConfig;
import com.torlarex.galaxy.s6.lock.screen.EventDispatcher;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppCenterTest {
    private StandInServer server;
    private File config;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // AppCenterConfig keeps its lists and flags in static fields, and CloudConfig keeps its
        // listener in one, so they are reset before each test.
        AppCenterConfig.clearAll();
        AppCenterConfig.exitAdAfterDialog = AppCenterConfig.exitAdWithDialog = false;
        CloudConfig.setConfigListener(null);
        // Nulling ImageCache's private static instance makes the next getInstance build a new
        // cache, which is how a test changes the store it picks.
        Field cache = ImageCache.class.getDeclaredField("instance");
        cache.setAccessible(true);
        cache.set(null, null);
        config = File.createTempFile("config", ".json");
        // Files come from stubs/sample, and the tests use missing.png as a name whose download
        // fails.
        server = new StandInServer(0, config, new File("stubs/sample"));
        CloudConfig.configUrls = new String[] {server.url(StandInServer.CONFIG_PATH)};
        EventDispatcher.logUrls = new String[] {server.url(StandInServer.LOG_PATH)};
        // Thirty launcher apps fall inside the 25 to 160 range the ad config needs.
        device(app, 30);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The host's part: a SIM operator and this many launcher apps in all. */
    static void device(Context app, int launchers) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("310260");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(launcher, "com.example.launcher");
        int others = app.getPackageManager().queryIntentActivities(launcher, 0).size();
        for (int i = others; i < launchers; i++) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "com.example.launcher";
            info.activityInfo.name = "Main" + i;
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, info);
        }
    }

    /**
     * Builds one app entry as the lists carry it: a name and text derived from the package, an
     * image URL on the server, button texts, and st, which becomes the loaded item's style.
     */
    private JSONObject entry(String pkg, String img, int st) throws Exception {
        return new JSONObject().put("name", pkg + " name").put("des", pkg + " text").put("pkg", pkg)
                .put("img", server.url("/" + img)).put("ok", "Open").put("cancel", "Close").put("st", st);
    }

    /** A featured list of entries "pkg:image:st". */
    private String list(String flag, String... entries) throws Exception {
        JSONObject list = new JSONObject().put("adafterdialog", 0).put(flag, 0);
        for (int i = 0; i < entries.length; i++) {
            String[] e = entries[i].split(":");
            list.put("data" + i, entry(e[0], e[1], Integer.parseInt(e[2])));
        }
        return list.toString();
    }

    /**
     * Registering a PackageInfo makes the package count as installed, and the code under test
     * skips installed apps.
     */
    private void installed(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Polls up to 200 times with 25 ms real sleeps, about five seconds, and idles the main looper
     * before each check so results posted from other threads run. After success it idles once more
     * so follow-up messages run, and on timeout it throws an AssertionError.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (done.call()) {
                ShadowLooper.idleMainLooper();
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** Opens the demo screen with these online parameters and waits for them to be loaded. */
    private NadeAds open(final JSONObject params) throws Exception {
        // put adds the version to the caller's own JSONObject, so opening the same params twice
        // sends version 5 both times. The file is replaced before the activity is built, so its
        // loading reads the new content.
        Files.write(config.toPath(), params.put("version", "5").toString().getBytes("UTF-8"));
        final NadeAds activity = Robolectric.setupActivity(NadeAds.class);
        // The demo screen starts a market details intent as it opens. This call also takes that
        // intent off the queue, so later opened calls see only what the test caused.
        assertTrue(opened(activity).startsWith("market://details?id="));
        // The stored version proves the config arrived, and each loaded flag is awaited only when
        // its list is in params.
        waitFor(() -> AppRateHelper.getStringPref(activity, "version", "").equals("5")
                && (!params.has("fea_apps_v3") || AppCenterConfig.mainConfigLoaded)
                && (!params.has("exit_apps_list_v4") || AppCenterConfig.exitConfigLoaded));
        return activity;
    }

    /**
     * adManager is private and read by reflection, so renaming it breaks these tests at run time,
     * not at compile time.
     */
    private static EnterExitAdManager manager(NadeAds activity) throws Exception {
        Field field = NadeAds.class.getDeclaredField("adManager");
        field.setAccessible(true);
        return (EnterExitAdManager) field.get(activity);
    }

    private static InterstitialAd interstitial(EnterExitAdManager manager, String name) throws Exception {
        Field field = EnterExitAdManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return (InterstitialAd) field.get(manager);
    }

    private static void click(Activity activity, int button) {
        activity.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String opened(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call reports a newer
        // start, or null when none is left.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    /**
     * Scans the received events up to 100 times, 50 ms apart, for one whose name matches and whose
     * params value under that same name equals label. Returning label makes the caller's
     * assertEquals pass, and not finding it throws with all the events received. The array
     * snapshot keeps entries added during a scan from disturbing the loop.
     */
    private String event(String name, String label) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (String event : server.events.toArray(new String[0])) {
                JSONObject e = new JSONObject(event);
                if (e.getString("name").equals(name) && e.getJSONObject("params").getString(name).equals(label)) {
                    return label;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no event " + name + " " + label + " in " + server.events);
    }

    @Test
    public void demoScreenOpensMakesTheManagerAndStoresTheConfigVersion() throws Exception {
        NadeAds activity = open(new JSONObject());
        assertEquals(View.GONE, activity.findViewById(R.id.banner).getVisibility());
    }

    @Test
    public void featuredListLeavesOutInstalledAndRepeatedAppsAndTheBannerShowsTheFirst() throws Exception {
        installed("com.b");
        // icon3's bytes are stored under cached.png's server URL, so com.c's image is already
        // cached when the list loads.
        ImageCache.getInstance(app).saveBytes(server.url("/cached.png"), Files.readAllBytes(new File("stubs/sample/icon3.png").toPath()));
        // Of six entries only com.a and com.c survive. com.b is installed, the second com.a
        // repeats a package, com.d's image is missing, and com.e's image URL returns config.json,
        // which is not kept in the cache.
        NadeAds activity = open(new JSONObject().put("fea_apps_v3",
                list("showbeginadifnone", "com.a:icon1.png:0", "com.b:icon2.png:0", "com.a:icon3.png:0", "com.c:cached.png:0", "com.d:missing.png:0", "com.e:config.json:0")));
        assertEquals(2, AppCenterConfig.loadedItems.size());
        assertFalse(ImageCache.getInstance(app).exists(server.url("/config.json")));
        assertEquals("com.c", AppCenterConfig.loadedItems.get(1).packageName);
        assertTrue(ImageCache.getInstance(app).exists(server.url("/icon1.png")));
        View banner = activity.findViewById(R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("com.a name", ((TextView) banner.findViewById(R.id.banner_appname)).getText().toString());
        banner.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=com.a", opened(activity));
        // Six seconds of looper time move the banner on from com.a to the next item, com.c.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals("com.c name", ((TextView) banner.findViewById(R.id.banner_appname)).getText().toString());
        // message 103 went on to the enter ad, which is tried once
        assertFalse(manager(activity).adEnabled);
    }

    @Test
    public void configParsingRules() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Handler handler = new Handler(Looper.getMainLooper());
        AppCenterConfig config = AppCenterConfig.getInstance();
        // A list without the showbeginadifnone key keeps no entries, yet it still counts as loaded
        // and message 103 is posted to the given handler.
        config.loadMainConfig(activity, new JSONObject().put("adafterdialog", 1).put("data0", entry("com.a", "icon1.png", 0)).toString(), handler);
        assertTrue(AppCenterConfig.mainConfigLoaded);
        assertTrue(handler.hasMessages(103));
        assertEquals(0, AppCenterConfig.loadedItems.size());

        JSONObject gaps = new JSONObject(list("showbeginadifnone"));
        // The data keys have gaps. Three items load: data0, data3 and data9, with data9's st of 2
        // as the third item's style, while data10's com.d is not among them.
        gaps.put("data0", entry("com.a", "icon1.png", 0)).put("data3", entry("com.b", "icon2.png", 1)).put("data9", entry("com.c", "icon3.png", 2)).put("data10", entry("com.d", "icon1.png", 0));
        config.loadMainConfig(activity, gaps.toString(), handler);
        assertEquals(3, AppCenterConfig.loadedItems.size());
        assertEquals(2, AppCenterConfig.loadedItems.get(2).style);

        // The asserted four exit items fit the three featured items followed by com.e alone, so
        // the already featured com.b is not added twice. com.e's ok text comes out empty although
        // its entry has Open.
        AppCenterConfig.loadExitConfig(activity, list("showwithdialog", "com.b:icon2.png:0", "com.e:icon1.png:0"));
        assertEquals(4, AppCenterConfig.exitItems.size());
        assertEquals("com.e", AppCenterConfig.exitItems.get(3).packageName);
        assertEquals("", AppCenterConfig.exitItems.get(3).okText);

        FeatureView view = new FeatureView(activity, null);
        // Starting from index 2 of three items, nextItem wraps to index 0 and stores that index in
        // the view.
        view.currentIndex = 2;
        assertEquals("com.a", AppCenterConfig.nextItem(view).packageName);
        assertEquals(0, view.currentIndex);
        AppCenterConfig.loadedItems.clear();
        assertNull(AppCenterConfig.nextItem(view));
        assertNull(AppCenterConfig.firstItem(view));
    }

    @Test
    public void admobEnterAdShowsTheInterstitial() throws Exception {
        NadeAds activity = open(new JSONObject().put("ad_enter_v4", "admob").put("fea_apps_v3", list("showbeginadifnone", "com.a:icon1.png:0")));
        assertFalse(interstitial(manager(activity), "enterInterstitial").isLoaded());
    }

    @Test
    public void enterDialogsShowEachStyleAndSkipShownApps() throws Exception {
        // Style 0 gives the plain alert dialog, 1 the custom layout and 2 the dialog with the
        // app's image. com.x is installed only after the list has loaded, so it is skipped when a
        // dialog is chosen, not while loading.
        NadeAds activity = open(new JSONObject().put("ad_enter_v4", "myad_dialog").put("fea_apps_v3",
                list("showbeginadifnone", "com.a:icon1.png:0", "com.x:icon1.png:1", "com.b:icon2.png:1", "com.c:icon3.png:2")));
        installed("com.x");
        // The first enter dialog, for com.a, appears by itself as the screen opens.
        AlertDialog plain = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("com.a name", shadowOf(plain).getTitle().toString());
        assertEquals("com.a text", ((TextView) plain.findViewById(R.id.ad_description)).getText().toString());
        plain.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=com.a", opened(activity));
        // The event label carries the package and the config version 5.
        assertEquals("enter_dialog_open_com.a_5", event("adcount", "enter_dialog_open_com.a_5"));

        // The next enter dialog skips the now installed com.x and shows com.b in the custom
        // layout.
        click(activity, R.id.btn_show_enter_ad_dialog);
        Dialog custom = ShadowDialog.getLatestDialog();
        assertEquals("com.b name", ((TextView) custom.findViewById(R.id.dialog_tv_title)).getText().toString());
        custom.findViewById(R.id.dialog_btn_exit).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(custom.isShowing());

        // Then com.c comes in the style with the app's image, whose drawable must be set.
        click(activity, R.id.btn_show_enter_ad_dialog);
        Dialog icon = ShadowDialog.getLatestDialog();
        assertEquals("com.c text", ((TextView) icon.findViewById(R.id.dialog_tv_msg)).getText().toString());
        assertNotNull(((android.widget.ImageView) icon.findViewById(R.id.ad_image)).getDrawable());
        icon.findViewById(R.id.dialog_btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=com.c", opened(activity));
        assertEquals("enter_dialog_show_com.c_5", event("adcount", "enter_dialog_show_com.c_5"));
    }

    @Test
    public void enterWallListsTheFeaturedAppsAndASingleAppGetsTheDialog() throws Exception {
        NadeAds activity = open(new JSONObject().put("ad_enter_v4", "myad_wall").put("fea_apps_v3",
                list("showbeginadifnone", "com.a:icon1.png:0", "com.b:icon2.png:0")));
        AlertDialog wall = ShadowAlertDialog.getLatestAlertDialog();
        ListView apps = (ListView) wall.findViewById(R.id.ad_list);
        // Both featured apps are rows of the wall, and clicking a row's view opens its app's store
        // page.
        assertEquals(2, apps.getAdapter().getCount());
        apps.getAdapter().getView(1, null, apps).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=com.b", opened(activity));

        // With one featured app left, the wall button shows a plain alert dialog for it instead of
        // a list.
        AppCenterConfig.loadedItems.remove(0);
        click(activity, R.id.btn_show_enter_ad_appwall);
        assertEquals("com.b name", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    private FullScreenLayout fullScreenAd(String qualifiers) throws Exception {
        // The qualifier sets port or land before the screen opens, and that decides which image
        // the full-screen ad takes.
        RuntimeEnvironment.setQualifiers(qualifiers);
        // There are two full-screen candidates: com.f with fs1.png, and com.g, whose image is
        // missing.
        JSONObject fs = new JSONObject().put("data0", new JSONObject().put("pkg", "com.f").put("img", server.url("/fs1.png")))
                .put("data1", new JSONObject().put("pkg", "com.g").put("img", server.url("/missing.png")));
        open(new JSONObject().put("ad_enter_v4", "myad_fs").put("fs_apps", fs.toString()).put("fea_apps_v3", list("showbeginadifnone", "com.a:icon1.png:0")));
        // AdHolder.fullScreenLayout is static and set when the ad shows, so waiting on it waits
        // for the ad.
        waitFor(() -> AdHolder.fullScreenLayout != null);
        return AdHolder.fullScreenLayout;
    }

    @Test
    public void fullScreenAdIsFittedOpensItsAppAndCloses() throws Exception {
        FullScreenLayout ad = fullScreenAd("port");
        Activity activity = (Activity) ad.getContext();
        View image = ad.findViewById(R.id.fs_image);
        // The height is 470 * 0.8 = 376, and the width is 240 * 376 / 400 = 90240 / 400 = 225
        // after integer division.
        assertEquals(240 * 376 / 400, image.getLayoutParams().width);
        assertEquals((int) (470 * 0.8), image.getLayoutParams().height);
        // the next load takes com.g, whose image fails: no ad, and the shown one stays
        click(activity, R.id.btn_show_fullscreen);
        // Waiting for the loader's AsyncTask to finish makes sure the failed com.g load is over
        // before the check.
        waitFor(() -> manager((NadeAds) activity).fullScreenLoader.getStatus() == AsyncTask.Status.FINISHED);
        assertSame(ad, AdHolder.fullScreenLayout);
        // An up touch at (160, 200) opens com.f, closes the ad, marks com.f clicked and records
        // one show.
        ad.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 160, 200, 0));
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=com.f", opened(activity));
        assertNull(AdHolder.fullScreenLayout);
        assertTrue(AdStatus.hasClicked(activity, "com.f"));
        assertEquals(1, AdStatus.getShowCount(activity, "com.f"));
    }

    @Test
    public void fullScreenAdClosesByCornerBackAndTimeAndTakesTheLandscapeImage() throws Exception {
        // With com.g installed only com.f is left, and the land qualifier makes it fetch
        // fs1_l.png.
        installed("com.g");
        FullScreenLayout ad = fullScreenAd("land");
        assertTrue(ImageCache.getInstance(app).exists(server.url("/fs1_l.png")));
        ad.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertNull(AdHolder.fullScreenLayout);

        NadeAds activity = (NadeAds) ad.getContext();
        click(activity, R.id.btn_show_fullscreen);
        waitFor(() -> AdHolder.fullScreenLayout != null);
        View image = AdHolder.fullScreenLayout.findViewById(R.id.fs_image);
        // A touch 2 px inside the image's lower-left corner closes the ad without opening any
        // store page.
        AdHolder.fullScreenLayout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, image.getLeft() + 2,
                image.getTop() + image.getLayoutParams().height - 2, 0));
        ShadowLooper.idleMainLooper();
        assertNull(AdHolder.fullScreenLayout);
        assertNull(opened(activity));

        click(activity, R.id.btn_show_fullscreen);
        waitFor(() -> AdHolder.fullScreenLayout != null);
        // Twenty seconds of looper time close an untouched ad.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertNull(AdHolder.fullScreenLayout);

        click(activity, R.id.btn_show_fullscreen);
        waitFor(() -> AdHolder.fullScreenLayout != null);
        click(activity, R.id.btn_hide_fullscreen);
        assertNull(AdHolder.fullScreenLayout);
    }

    @Test
    public void backShowsTheExitWallWithItsButtons() throws Exception {
        NadeAds activity = open(new JSONObject().put("fea_apps_v3", list("showbeginadifnone", "com.a:icon1.png:0"))
                .put("exit_apps_list_v4", list("showwithdialog", "com.a:icon1.png:0", "com.e:icon2.png:0")));
        // Back brings up the exit wall with its two exit apps. The negative button stays, neutral
        // opens the publisher search and positive finishes.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        AlertDialog wall = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, ((ListView) wall.findViewById(R.id.ad_list)).getAdapter().getCount());
        wall.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(opened(activity).startsWith("market://search?q=pub:"));
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitInterstitialPaths() throws Exception {
        // adafterdialog and showwithdialog are raised to 1 after list set them to 0.
        JSONObject exits = new JSONObject(list("showwithdialog", "com.e:icon2.png:0")).put("adafterdialog", 1).put("showwithdialog", 1);
        JSONObject params = new JSONObject().put("fea_apps_v3", list("showbeginadifnone", "com.a:icon1.png:0"))
                .put("exit_apps_list_v4", exits.toString());
        NadeAds activity = open(params);
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        InterstitialAd exitAd = interstitial(manager(activity), "exitInterstitial");
        // Three seconds of looper time leave the exit interstitial unloaded and the screen open.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(exitAd.isLoaded());
        assertFalse(activity.isFinishing());
        // the wall's exit button leaves though no exit ad is loaded
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());

        // clearAll resets the loaded flags, so open waits for the same params to load again.
        AppCenterConfig.clearAll();
        activity = open(params);
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        exitAd = interstitial(manager(activity), "exitInterstitial");
        // This time the exit interstitial is loaded when back is pressed, and after leaving it is
        // no longer loaded.
        assertTrue(exitAd.isLoaded());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(exitAd.isLoaded());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesAtOnceWithoutNetwork() throws Exception {
        NadeAds activity = open(new JSONObject());
        // Without an active network, back finishes at once and shows no wall.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreAppsFollowsTheOnlineParameter() throws Exception {
        NadeAds activity = open(new JSONObject().put("moreapp", "com.m"));
        // Drops any intent still queued, so the next check sees only the button's.
        opened(activity);
        click(activity, R.id.btn_show_more_apps);
        assertEquals("market://details?id=com.m", opened(activity));
        // A moreapp value naming an uninstalled package opens its store page. Once the package is
        // installed, the publisher search with publisherName opens instead.
        installed("com.m");
        AppRateHelper.openMoreApps(activity);
        assertEquals("market://search?q=pub:" + AppCenterConfig.publisherName, opened(activity));
        CloudConfig.setConfigListener(null);
        // The replaced config holds only a moreapp value that is no package, and that value is
        // then used as the publisher searched for.
        Files.write(config.toPath(), "{\"moreapp\":\"Other Pub\"}".getBytes());
        CloudConfig.updateConfig(activity);
        waitFor(() -> CloudConfig.getConfigParam(activity, "moreapp").equals("Other Pub"));
        AppRateHelper.openMoreApps(activity);
        assertEquals("market://search?q=pub:Other Pub", opened(activity));
    }

    @Test
    public void rateDialogsRememberTheAnswerAndFinishOnlyOnExit() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // showExitRateDialogNoExit returns true when it shows the dialog. Its negative button
        // opens the store page and leaves the activity running, and afterwards showExitRateDialog
        // returns false because the answer was saved.
        assertTrue(AppRateHelper.showExitRateDialogNoExit(activity));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate this app", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(opened(activity).startsWith("market://details?id="));
        assertFalse(activity.isFinishing());
        assertFalse(AppRateHelper.showExitRateDialog(activity));

        Activity other = Robolectric.setupActivity(Activity.class);
        // Preferences belong to the application, so the flag is reset before the second activity
        // asks.
        AppRateHelper.saveBoolean(other, "dontshowagain", false);
        assertTrue(AppRateHelper.showExitRateDialog(other));
        // The positive button opens nothing, finishes and saves dontshowagain as true.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(opened(other));
        assertTrue(other.isFinishing());
        assertTrue(AppRateHelper.getBooleanPref(other, "dontshowagain", false));
    }

    @Test
    public void imageCacheUsesExternalStorageWhenMountedAndFindsItsBytesAgain() throws Exception {
        // With storage mounted the cache uses FileCacheStore. After a reset with storage removed
        // it uses InternalFileCache, which does not find the bytes the first store saved.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ImageCache external = ImageCache.getInstance(app);
        assertTrue(external.store instanceof FileCacheStore);
        byte[] png = Files.readAllBytes(new File("stubs/sample/icon2.png").toPath());
        external.saveBytes("http://h/a.png", png);
        assertTrue(external.exists("http://h/a.png"));
        assertEquals(96, external.loadBitmap("http://h/a.png").getWidth());

        Field cache = ImageCache.class.getDeclaredField("instance");
        cache.setAccessible(true);
        cache.set(null, null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ImageCache internal = ImageCache.getInstance(app);
        assertTrue(internal.store instanceof InternalFileCache);
        assertFalse(internal.exists("http://h/a.png"));
        internal.saveBytes("http://h/a.png", png);
        assertEquals(96, internal.loadBitmap("http://h/a.png").getHeight());
    }

    @Test
    public void downloadReadsAnAnswerWithoutALength() throws Exception {
        byte[] png = Files.readAllBytes(new File("stubs/sample/icon2.png").toPath());
        HttpServer chunked = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        chunked.createContext("/", exchange -> {
            // A length of 0 makes HttpServer send the body chunked with no Content-Length, so
            // downloadBytes must read to the end of the stream.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        chunked.start();
        try {
            assertArrayEquals(png, AppRateHelper.downloadBytes("http://127.0.0.1:" + chunked.getAddress().getPort() + "/a.png"));
        } finally {
            chunked.stop(0);
        }
    }

    @Test
    public void adConfigNeedsASimAnd25To160LauncherApps() {
        // Each pair is a launcher count and the expected result: 24 fails, 25 and 160 pass, and
        // 161 fails.
        int[][] cases = {{24, 0}, {25, 1}, {160, 1}, {161, 0}};
        for (int[] c : cases) {
            device(app, c[0]);
            // The judgement is stored once made, so the flag is reset before each case.
            AppRateHelper.saveBoolean(app, "already_judged_adconfig", false);
            assertEquals(c[0] + " apps", c[1] == 1, AppRateHelper.initAdConfig(app));
        }
        device(app, 30);
        // An empty SIM operator fails even with 30 launchers.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("");
        AppRateHelper.saveBoolean(app, "already_judged_adconfig", false);
        assertFalse(AppRateHelper.initAdConfig(app));
        device(app, 30);
        // Without a reset of the flag, the earlier false result stands although the device
        // qualifies again.
        assertFalse("judged once", AppRateHelper.initAdConfig(app));
    }

    @Test
    public void fullScreenChoiceSkipsInstalledAndClickedAppsAndTakesTheLeastShown() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        installed("com.i");
        // Preference keys join hasclicked or hasShowed with the package name.
        AppRateHelper.saveBoolean(activity, "hasclickedcom.k", true);
        AppRateHelper.saveInt(activity, "hasShowedcom.a", 2);
        AppRateHelper.saveInt(activity, "hasShowedcom.b", 1);
        AppRateHelper.saveInt(activity, "hasShowedcom.c", 1);
        JSONObject list = new JSONObject();
        String[] pkgs = {"com.i", "com.k", "com.a", "com.b", "com.c"};
        for (int i = 0; i < pkgs.length; i++) {
            // The keys data0, data2 up to data8 leave gaps. com.i is installed and com.k is
            // clicked, which leaves com.a shown twice and com.b and com.c shown once each. com.b,
            // the first of the tie, is chosen with image 3.jpg.
            list.put("data" + (i * 2), new JSONObject().put("pkg", pkgs[i]).put("img", "http://h/" + i + ".jpg"));
        }
        JsonAdLoader loader = new JsonAdLoader(activity);
        AdStatus chosen = loader.parseStatus(list);
        assertEquals("com.b", chosen.adKey);
        assertEquals("http://h/3.jpg", chosen.imageUrl);
        AppRateHelper.saveBoolean(activity, "hasclickedcom.a", true);
        AppRateHelper.saveBoolean(activity, "hasclickedcom.b", true);
        AppRateHelper.saveBoolean(activity, "hasclickedcom.c", true);
        // Once every remaining app is clicked, no candidate is left and parseStatus returns null.
        assertNull(loader.parseStatus(list));
    }
}
