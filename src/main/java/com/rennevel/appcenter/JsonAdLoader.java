/*
 * Loads an ad status by fetching JSON through the inherited fetchJson and parsing it with
 * parseStatus, returning null when nothing was fetched.
 */
package com.rennevel.appcenter;

import android.app.Activity;

import org.json.JSONObject;

public final class JsonAdLoader extends AdProvider {
    
    public JsonAdLoader(Activity activity) {
        super(activity);
    }
    
    @Override
    public final AdStatus loadAd() {
        JSONObject data = fetchJson();
        return data != null ? parseStatus(data) : null;
    }
    
}
