package com.rennevel.appcenter;

import android.app.Activity;

import com.torlarex.galaxy.s6.lock.screen.CloudConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finds the full-screen ad to show, from the online list "fs_apps": "data0" to "data9", each with
 * the app's market id "pkg" and its image URL "img".
 */
public abstract class AdProvider {
    protected final Activity activity;

    public AdProvider(Activity activity) {
        this.activity = activity;
    }

    public abstract AdStatus loadAd();

    /**
     * The online list, or null when it is empty or not JSON.
     */
    protected final JSONObject fetchJson() {
        String data = CloudConfig.getConfigParam(activity, "fs_apps");
        try {
            // An unset parameter comes back as "", which is treated like a missing list.
            return data == null || data.equals("") ? null : new JSONObject(data);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The app to show: not installed and not clicked, the fewest shown first, the earlier on a
     * tie; null when there is none.
     */
    protected final AdStatus parseStatus(JSONObject data) {
        AdStatus chosen = null;
        int fewestShown = Integer.MAX_VALUE;
        // Only the ten keys "data0" to "data9" are read; a missing or non-object entry is skipped.
        for (int i = 0; i < 10; i++) {
            JSONObject entry = data.optJSONObject("data" + i);
            if (entry == null) {
                continue;
            }
            String pkg = entry.optString("pkg");
            if (!AppRateHelper.isPackageInstalled(activity, pkg) && !AdStatus.hasClicked(activity, pkg)) {
                int shown = AdStatus.getShowCount(activity, pkg);
                // Strict less-than keeps the earlier entry on a tie; a later one wins only with
                // fewer shows.
                if (shown < fewestShown) {
                    fewestShown = shown;
                    chosen = new AdStatus(pkg, entry.optString("img"));
                }
            }
        }
        return chosen;
    }
}
