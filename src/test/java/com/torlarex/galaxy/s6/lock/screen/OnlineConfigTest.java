/*
 * Tests CloudConfig loading and caching, EventTracker's checks and posting, and the two device-id
 * providers under Robolectric, against a local HTTP server started fresh for each test. Before
 * each test a temporary JSON file becomes the server's config answer and EventDispatcher.logUrls
 * points at the server's log path, so tracked events land in server.events; the server is stopped
 * after each test. receivedEvent polls that list rather than reading it once, and loadConfig turns
 * CloudConfig's listener callback into a blocking return value.
 */
package com.torlarex.galaxy.s6.lock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineConfigTest {
    private StandInServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        File config = File.createTempFile("config", ".json");
        Files.write(config.toPath(), "{\"version\":\"7\",\"moreapp\":\"com.x\"}".getBytes());
        // Port 0 lets the system pick a free port, which url() reads back; the temp file's folder
        // is also what the server serves for other paths.
        server = new StandInServer(0, config, config.getParentFile());
        // A static field, so it keeps pointing at this test's server until the next setup replaces
        // it.
        EventDispatcher.logUrls = new String[] {server.url(StandInServer.LOG_PATH)};
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The first event the server got whose name is the given one. */
    static JSONObject receivedEvent(StandInServer server, String name) throws Exception {
        // Up to 100 rounds 50 ms apart, about five seconds in all, before the test fails.
        for (int i = 0; i < 100; i++) {
            // Copies the synchronized list to an array first, since iterating the list itself is
            // not guarded against events the server adds meanwhile.
            for (String event : server.events.toArray(new String[0])) {
                if (new JSONObject(event).getString("name").equals(name)) {
                    return new JSONObject(event);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no event " + name + " in " + server.events);
    }

    private JSONObject loadConfig(String... urls) throws Exception {
        CloudConfig.configUrls = urls;
        // The latch waits for one onConfigLoaded call; got keeps whatever config it was given,
        // null included.
        final CountDownLatch loaded = new CountDownLatch(1);
        final AtomicReference<JSONObject> got = new AtomicReference<JSONObject>();
        CloudConfig.updateConfig(app);
        CloudConfig.setConfigListener(new CloudConfigListener() {
            @Override
            public void onConfigLoaded(JSONObject config) {
                got.set(config);
                loaded.countDown();
            }
        });
        // Fails the test if no callback arrives within 10 seconds.
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        return got.get();
    }

    @Test
    public void cloudConfigStoresTheServersParametersAndKeepsThemWhenNoneAnswers() throws Exception {
        // The first URL's scheme cannot be fetched, so getting version 7 back shows the load moved
        // on to the second URL.
        JSONObject config = loadConfig("ahttp://nowhere/check_config_update", server.url(StandInServer.CONFIG_PATH));
        assertEquals("7", config.getString("version"));
        assertEquals("7", CloudConfig.getConfigParam(app, "version"));
        // A key absent from the stored config gives an empty string, not null.
        assertEquals("", CloudConfig.getConfigParam(app, "missing"));

        // Taken before stop(), since url() reads the port from the running server.
        String gone = server.url(StandInServer.CONFIG_PATH);
        server.stop();
        // With no server answering, the listener gets null, yet the value stored by the first load
        // is still returned.
        assertNull(loadConfig(gone));
        assertEquals("com.x", CloudConfig.getConfigParam(app, "moreapp"));
    }

    @Test
    public void trackEventRejectsBadKeysAndValuesAndSendsTheRest() throws Exception {
        EventTracker tracker = new EventTracker(app);
        // A 129-character key; with the blank key, the null key and the 257-character value below,
        // these are the four calls expected to be logged as errors and not sent.
        tracker.trackEvent(new String(new char[129]).replace('\0', 'k'), "v");
        tracker.trackEvent("  ", "v");
        tracker.trackEvent(null, "v");
        tracker.trackEvent("key", new String(new char[257]).replace('\0', 'x'));
        // A null value is still sent and arrives as an empty string.
        tracker.trackEvent("kept", null);
        assertEquals("", receivedEvent(server, "kept").getJSONObject("params").getString("kept"));
        // Only the "kept" event reached the server.
        assertEquals(1, server.events.size());
        int errors = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventTracker")) {
            errors += item.type == Log.ERROR ? 1 : 0;
        }
        assertEquals(4, errors);
    }

    @Test
    public void idProvidersReturnTheDevicesIds() {
        // Robolectric's settings provider holds this value for the provider to read.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", new AndroidIdProvider(app).getAndroidId());
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("02:11:22:33:44:55");
        // The shadowed WifiManager reports this connection info, so the provider sees the set MAC
        // address.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        assertEquals("02:11:22:33:44:55", new MacAddressProvider(app).getMacAddress());
    }
}
