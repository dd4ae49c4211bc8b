package com.torlarex.galaxy.s6.lock.screen;

import org.json.JSONObject;

/**
 * Told, on CloudConfig's background thread, of the online parameters it loaded: null when no
 * server answered.
 */
public interface CloudConfigListener {
    /**
     * config is also null when the answer was not JSON; called while CloudConfig's class lock is
     * held.
     */
    void onConfigLoaded(JSONObject config);
}
