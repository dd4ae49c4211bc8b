package com.torlarex.galaxy.s6.lock.screen;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.rennevel.appcenter.AdIdConstants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * The app's online parameters: fetched from the config server, kept on the device.
 */
public final class CloudConfig {
    private static final String TAG = "CloudConfig";

    /** The config server's addresses, tried in order; a run may point them at another server. */
    public static String[] configUrls = UmengUrls.configUrls;

    private static boolean debugMode = false;
    private static CloudConfigListener listener;
    /** A load that ended before any listener was set waits here for one. */
    private static boolean pending = false;
    private static JSONObject pendingConfig;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Synchronized with the loader's hand-over, so a result reaches the listener exactly once,
     * either here or from the loader.
     */
    public static synchronized void setConfigListener(CloudConfigListener configListener) {
        listener = configListener;
        // Delivers a load that ended before any listener was set; it may be null. A null listener
        // leaves it waiting.
        if (pending && listener != null) {
            pending = false;
            listener.onConfigLoaded(pendingConfig);
        }
    }

    /**
     * Fetches the parameters on a background thread, stores them and hands them to the listener,
     * or null when no server answered, keeping the stored ones.
     */
    public static void updateConfig(Context context) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject config = null;
                try {
                    String answer = post(configUrls, new JSONObject().put("appkey", AdIdConstants.configToken).toString());
                    if (answer != null) {
                        config = new JSONObject(answer);
                        // clear() drops parameters the server no longer sends; the old set stays
                        // only when no answer came or parsing failed before commit.
                        SharedPreferences.Editor editor = prefs(appContext).edit().clear();
                        for (Iterator<String> keys = config.keys(); keys.hasNext();) {
                            String key = keys.next();
                            // getString turns non-string values into text, so 3 is stored as "3".
                            editor.putString(key, config.getString(key));
                        }
                        editor.commit();
                    }
                } catch (Exception e) {
                    // A non-JSON answer also ends here as null, with the stored parameters
                    // unchanged.
                    config = null;
                }
                if (debugMode) {
                    Log.d(TAG, "online parameters: " + config);
                }
                // The listener runs on this background thread while the class lock is held.
                synchronized (CloudConfig.class) {
                    if (listener != null) {
                        listener.onConfigLoaded(config);
                    } else {
                        pending = true;
                        pendingConfig = config;
                    }
                }
            }
        }).start();
    }

    /** The stored parameter, "" when there is none. */
    public static String getConfigParam(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("cloud_config", Context.MODE_PRIVATE);
    }

    /**
     * Posts the JSON body to each address in turn and returns the first one's answer, null when
     * none answered.
     */
    static String post(String[] urls, String body) {
        for (String url : urls) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                // Each address waits up to 5 s to connect and 5 s per read before the next is
                // tried.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
                // Any answer but 200 moves on to the next address, like an exception.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream answer = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    // read returns -1 at the end, so the loop stops there.
                    for (int n; (n = in.read(buf)) > 0;) {
                        answer.write(buf, 0, n);
                    }
                    in.close();
                    return answer.toString("UTF-8");
                }
            } catch (Exception e) {
                if (debugMode) {
                    Log.d(TAG, url + " did not answer: " + e);
                }
            }
        }
        return null;
    }
}
